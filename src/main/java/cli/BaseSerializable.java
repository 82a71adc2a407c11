/*
 * Abstract base with no members that makes every subclass Java-serializable.
 */
package cli;

import java.io.Serializable;

public abstract class BaseSerializable implements Serializable {
}
