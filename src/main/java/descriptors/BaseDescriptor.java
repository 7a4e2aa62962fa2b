package descriptors;

/**
 * Base of the descriptors: tells whether a descriptor is a simple one.
 */
public abstract class BaseDescriptor {
    public abstract boolean isSimple();
}
