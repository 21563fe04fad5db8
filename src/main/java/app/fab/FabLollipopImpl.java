/*
 * Gives the floating action button its elevation behaviour on API 21 and later, on top of d_2. On
 * API 21 itself, i writes elevation and translationZ onto q directly from the enabled, pressed,
 * focused and hovered states. On later versions, j builds a StateListAnimator from
 * createElevationAnimator sets and installs it on q. The stateListAnimator field remembers that
 * animator, so a rebuild happens only while q still holds it. f and m test the same condition: the
 * cases where f does not return zero padding are exactly the cases where m makes j and h go on to
 * o.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class FabLollipopImpl extends d_2 {

  /**
   * Returns a set that jumps elevation at once (duration 0) while moving translationZ to the given
   * value over 100 ms, both using interpolator x. For example, (4, 2) sets elevation 4 immediately
   * and animates translationZ to 2.
   */
  @NonNull
  public final AnimatorSet createElevationAnimator(float elevation, float hoveredFocusedTranslationZ) {
    final AnimatorSet set = new AnimatorSet();
    final Animator elevationAnimator =
        ObjectAnimator.ofFloat(q, "elevation", elevation).setDuration(0);

    final Animator translationZAnimator =
        ObjectAnimator.ofFloat(q, View.TRANSLATION_Z, hoveredFocusedTranslationZ)
            .setDuration(100L);

    set.play(elevationAnimator).with(translationZAnimator);
    set.setInterpolator(x);
    return set;
  }

  /**
   * The animator j installed last. j rebuilds only when q's current animator is this same
   * instance. When both are still null the first call matches; once q holds some other animator, j
   * leaves it in place.
   */
  @Nullable public StateListAnimator stateListAnimator;

  public FabLollipopImpl(FloatingActionButton view, FloatingActionButton.b_2 delegate) {
    super(view, delegate);
  }

  @Override
  public final float e() {
    return q.getElevation();
  }

  @Override
  public final void h() {
    o();
  }

  @Override
  public final void g() {}

  @Override
  public final void f(@NonNull Rect rect) {
    // When k is set, padding comes from super. Otherwise it is zero unless b is set and the size
    // dimension is negative.
    if (((FloatingActionButton.b_2) super.r).this$0.k) {
      super.f(rect);
    } else if (!b || q.getSizeDimension() >= 0) {
      final int padding = 0;
      rect.set(padding, padding, padding, padding);
    } else {
      // A negative size dimension with b set is padded by half its magnitude
      final int padding = 0 - q.getSizeDimension() / 2;
      rect.set(padding, padding, padding, padding);
    }
  }

  @Override
  public final void i(int[] drawableState) {
    // Only API 21 sets these values by hand. Later versions rely on the StateListAnimator from j,
    // so this method does nothing there.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
      if (q.isEnabled()) {
        q.setElevation(d);
        // Pressed is checked first, so a pressed and focused button gets f rather than e.
        if (q.isPressed()) {
          q.setTranslationZ(f);
        } else if (q.isFocused() || q.isHovered()) {
          q.setTranslationZ(e);
        } else {
          q.setTranslationZ(0f);
        }
      } else {
        q.setElevation(0f);
        q.setTranslationZ(0f);
      }
    }
  }

  @Override
  public final void j(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
    final int deviceOSVersion = Build.VERSION.SDK_INT;
    // On API 21 no animator is built; refreshing the drawable state makes i reapply the values
    // directly.
    if (deviceOSVersion == Build.VERSION_CODES.LOLLIPOP) {
      q.refreshDrawableState();
    } else {
      StateListAnimator oldStateListAnimator = q.getStateListAnimator();
      if (oldStateListAnimator == stateListAnimator) {
        StateListAnimator newStateListAnimator = new StateListAnimator();

        // Elevation animations
        newStateListAnimator.addState(
            C, createElevationAnimator(elevation, pressedTranslationZ));
        newStateListAnimator.addState(
            D, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
        newStateListAnimator.addState(
            E, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
        newStateListAnimator.addState(
            F, createElevationAnimator(elevation, hoveredFocusedTranslationZ));

        // Exit set for state G. Elevation jumps at once, then translationZ settles to 0 over 100
        // ms. On API 22 through 24 an extra 100 ms step first animates translationZ to its current
        // value, and playSequentially runs the steps in list order.
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(q, "elevation", elevation).setDuration(0));

        if (deviceOSVersion >= Build.VERSION_CODES.LOLLIPOP_MR1
            && deviceOSVersion <= Build.VERSION_CODES.N) {
          animators.add(ObjectAnimator.ofFloat(q, View.TRANSLATION_Z, q.getTranslationZ())
                  .setDuration(100));
        }

        animators.add(
            ObjectAnimator.ofFloat(q, View.TRANSLATION_Z, 0).setDuration(100));

        set.playSequentially(animators.toArray(new Animator[0]));
        set.setInterpolator(x);
        newStateListAnimator.addState(G, set);
        // State H gets zero elevation and zero translationZ.
        newStateListAnimator.addState(
            H, createElevationAnimator(0, 0));

        stateListAnimator = newStateListAnimator;
        q.setStateListAnimator(stateListAnimator);
      }
    }

    // o runs only in the cases where m holds, after the new values are in place.
    if (m()) {
      o();
    }
  }

  @Override
  public final void l() {
  }

  @Override
  public final void n() {
  }

  @Override
  public final boolean m() {
    // True in the same two cases that make f return nonzero padding.
    return ((FloatingActionButton.b_2) r).this$0.k
            || (b && q.getSizeDimension() < 0);
  }
}
