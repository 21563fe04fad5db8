/*
 * Applies one frame of a FAB scale animation from a ValueAnimator that must produce Float values,
 * otherwise the cast fails. Alpha comes from AnimationMath.lerp, fed the range 0 to 0.2 and the
 * animated value. Scale interpolates linearly. A translation value is stored into impl.k and
 * passed with imageMatrix to impl.a, and the matrix is then set on impl.q.
 */
package app.fab;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import animation.AnimationMath;

import com.google.android.material.floatingactionbutton.d_2;

public final class FabScaleUpdate implements ValueAnimator.AnimatorUpdateListener {

  public final float startAlpha; // fabImpl's alpha at start of animation
  public final float endAlpha; // end of animation alpha
  public final float startScaleX; // scaling at start of animaion
  public final float startScaleY;
  public final float endScaleX;
  public final float startTranslation;
  public final float endTranslation;
  /**
   * The same Matrix instance goes to impl.a and setImageMatrix on every frame.
   */
  public final Matrix imageMatrix;
  public final d_2 impl;

  public FabScaleUpdate(
      d_2 impl,
      float startAlpha,
      float endAlpha,
      float startScaleX,
      float endScaleX,
      float startScaleY,
      float startTranslation,
      float endTranslation,
      Matrix matrix
  )  {
    this.impl = impl;
    this.startAlpha = startAlpha;
    this.startScaleX = startScaleX;
    this.startScaleY = startScaleY;
    this.endScaleX = endScaleX;
    this.endAlpha = endAlpha;
    this.startTranslation = startTranslation;
    this.endTranslation = endTranslation;

    this.imageMatrix = matrix;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    float animValue = (float) animation.getAnimatedValue();


    impl.q.setAlpha(AnimationMath.lerp(startAlpha, endAlpha, 0f, 0.2f, animValue));

    // Linear interpolation: start 0.5, end 1 and value 0.4 give 0.5 + 0.4 × 0.5 = 0.7.
    impl.q.setScaleX(startScaleX + (animValue * (endScaleX - startScaleX)));
    impl.q.setScaleY(startScaleY + (animValue * (endScaleX - startScaleY)));
    final float fabTransValue =
        androidx.activity.d_2.a(endTranslation, startTranslation, animValue, startTranslation);

    impl.k = fabTransValue;
    impl.a(fabTransValue, imageMatrix);
    impl.q.setImageMatrix(imageMatrix);
  }


}
