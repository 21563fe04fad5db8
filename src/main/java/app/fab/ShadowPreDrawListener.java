package app.fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.d_2;

// Keeps the impl's stored rotation in sync with the button before each draw.
public final class ShadowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  public final d_2 impl;

  public ShadowPreDrawListener(d_2 impl) {
    this.impl = impl;
  }

  @Override
  public final boolean onPreDraw() {
    // impl.n runs only when the rotation actually changed. Returning true never cancels the draw.
    final float newAngleRadians = impl.q.getRotation();
    if (impl.j != newAngleRadians) {
      impl.j = newAngleRadians;

      impl.n();
    }
    return true;
  }
}
