/*
 * Adapts a DiskJournal to the Cache interface, storing each caller key under its SHA-256 hex
 * digest so any string becomes a name of fixed length. edit and snapshot hash the key and wrap
 * what the journal returns, and both wrappers map getMetadata to file index 0 and getData to index
 * 1. An editor's commitAndOpenSnapshot leads to a snapshot, and a snapshot's edit closes itself
 * before opening an editor.
 */
package app.disk

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class FileCache(
    private val maxSize: Long,
    private val directory: Path,
    private val fileSystem: FileSystem,
    journalScope: CoroutineDispatcher
) : Cache {

    // Each entry holds two files: metadata (index 0) and data (index 1).
    private val journal = DiskJournal(
        fileSystem,
        directory,
        journalScope,
        maxSize,
        1,
        2
    )

    private fun keyFor(key: String): String {
        // Gives 64 lowercase hex characters whatever the key's length or content.
        return key.encodeUtf8().sha256().hex()
    }

    override fun edit(key: String): Cache.Editor? {
        // A null editor from the journal passes straight through as null.
        return journal.edit(keyFor(key))?.let(::Editor)
    }

    override fun snapshot(key: String): Cache.Snapshot? {
        return journal.get(keyFor(key))?.let(::Snapshot)
    }

    override fun getFileSystem(): FileSystem {
        return fileSystem
    }

    fun getDirectory(): Path {
        return directory
    }

    fun getMaxSize(): Long {
        return maxSize
    }

    private class Snapshot(private val journalSnapshot: DiskJournal.Snapshot): Cache.Snapshot {

        override fun getMetadata(): Path = journalSnapshot.file(0)

        override fun getData(): Path = journalSnapshot.file(1)

        override fun edit(): Cache.Editor? = journalSnapshot.closeAndEdit()?.let(::Editor)

        override fun close() = journalSnapshot.close()
    }

    private class Editor(private val journalEditor: DiskJournal.Editor): Cache.Editor {

        override fun getMetadata(): Path = journalEditor.file(0)

        override fun getData(): Path = journalEditor.file(1)

        override fun commitAndOpenSnapshot(): Cache.Snapshot? {
            return journalEditor.commitAndGet()?.let(::Snapshot)
        }

        override fun abort() = journalEditor.abort()
    }

    companion object {

    }
}
