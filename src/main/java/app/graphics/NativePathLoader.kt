package app.graphics

abstract class NativePathLoader {
    private companion object {
        // Loads the native path library once, when the class is first used.
        init {
            // If the library cannot be found, UnsatisfiedLinkError is thrown while the class
            // initialises.
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
