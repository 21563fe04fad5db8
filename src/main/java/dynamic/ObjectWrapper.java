package dynamic;

/**
 * A map fragment's delegate once the maps host has created it (see mapsapi.MapFragmentHolder).
 */
public interface ObjectWrapper {
}
