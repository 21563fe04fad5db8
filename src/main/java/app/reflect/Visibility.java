package app.reflect;

/**
 * An enum class that represents the visibility modifier of an entity.
 *
 */
public enum Visibility {

    /**
     * The declaration order fixes ordinal(), so reordering changes any value based on it.
     */
    PUBLIC,

    PROTECTED,

    INTERNAL,

    PRIVATE
}
