package app.reflect;

import java.util.List;
import java.util.Map;

/**
 * A callable entity, such as a function or a property.
 *
 */
public interface Callable2<R> extends Annotated {
    /**
     * Calls this callable with the given arguments.
     *
     * @param args
     *            arguments
     * @return R the result of the call
     */
    public R call(Object... args);

    /**
     * Calls this callable with the arguments given in a map.
     *
     * @param args
     *            arguments
     * @return R the result of the call
     */
    public R callBy(Map<Object, ? extends Object> args);

    /**
     * Gets the return type.
     *
     * @return TypeRef the return type
     */
    public TypeRef getReturnType();

    /**
     * Gets the parameters of the callable.
     *
     * @return Object Arguments
     */
    public List<Object> getParameters();

    /**
     * Gets the type parameters of the callable.
     *
     * @return Object type parameters
     */
    public List<Object> getTypeParameters();

    /**
     * Returns the visibility of the callable.
     *
     * @return Visibility
     */
    public Visibility getVisibility();

    /**
     * Returns true if the callable is final.
     */
    public boolean isFinal();

    /**
     * Returns true if the callable is open.
     */
    public boolean isOpen();

    /**
     * Returns true if the callable is abstract.
     */
    public boolean isAbstract();

    /**
     * Returns true if this callable is a suspend function.
     *
     * @return True if Suspend
     */
    public boolean isSuspend();
}
