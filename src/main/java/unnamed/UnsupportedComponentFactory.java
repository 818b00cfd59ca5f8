/*
 * A ComponentFactory that reports every class as unsupported and throws IllegalStateException if
 * infoFor is called anyway.
 */
package unnamed;

public final class UnsupportedComponentFactory implements ComponentFactory
{
    @Override
    public final ComponentInfo infoFor(Class clazz)
    {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean isSupported(Class clazz)
    {
        return false;
    }
}
