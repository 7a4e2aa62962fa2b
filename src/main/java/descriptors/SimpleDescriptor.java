/*
 * Abstract BaseDescriptor subtype that answers true from isSimple unless a subclass overrides it.
 */
package descriptors;

public abstract class SimpleDescriptor extends BaseDescriptor {
    @Override
    public boolean isSimple() {
        return true;
    }
}
