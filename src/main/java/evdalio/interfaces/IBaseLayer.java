/*
 * Callback for code that reacts when the chosen base map layer changes, given the selected
 * position.
 */
package evdalio.interfaces;

public interface IBaseLayer {
	public void onBaseLayerChange(int position);
}
