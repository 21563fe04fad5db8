package app.ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import app.ui.attr.ThemeAttributes;
import app.ui.color.ThemeColors;

import studios.applab.evdalio.R;

/**
 * Utility class that applies the elevation overlay color to a given color if the theme has the
 * 'elevationOverlayEnabled' attribute set to true.
 *
 */
public final class ElevationOverlayProvider {

    // The alpha applied to the accent color when it is composited on the overlay
    public static final int OVERLAY_ACCENT_COLOR_ALPHA_VALUE =
            (int) Math.round(255 * 0.02);


    // Whether the overlay is enabled
    public final boolean enabled;
    // Overlay Color
    @ColorInt
    public final int overlayColor;
    // Accent color
    @ColorInt
    public final int accentColor;
    // The surface color
    @ColorInt
    public final int surfaceColor;
    // Density
    public final float density;

    /**
     * Applies a translucent surface color overlay based on the elevation and the given background
     *
     * @param elevation       The elevation of the surface to apply the overlay
     * @param backgroundColor The background color the surface composites on
     * @return The resulting overlay color
     */
    @ColorInt
    public final int applyElevationOverlay (
            float elevation,
            @ColorInt int backgroundColor
    ) {

        // The overlay applies only when the background, made opaque, equals the theme's surface
        // colour. Any other background, and every background when the overlay is disabled, is
        // returned unchanged, alpha included.
        if (enabled && (ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor)) {
            // Calculate the alpha of the overlay color; it grows with the elevation and is capped at 1
            float alpha;
            // Zero or negative elevation gives no overlay. Checking density here also keeps the
            // division below from using zero or a negative value.
            if (density <= 0 || elevation <= 0) {
                alpha = 0;
            } else {
                // Example: elevation 8 at density 2 gives log1p(4) ≈ 1.609, so alpha ≈ (4.5 ×
                // 1.609 + 2) / 100 ≈ 0.092. Any positive elevation gives at least 0.02.
                alpha = Math.min((4.5f * (float) Math.log1p(elevation / density) + 2) / 100f, 1f);
            }

            // Store the original alpha
            int alphaOriginal = Color.alpha(backgroundColor);

            // Build the result overlay color based on the given alpha
            int colorOverlaid = ThemeColors.layer(alpha, ColorUtils.setAlphaComponent(backgroundColor, 255), overlayColor);

            // The accent tint is skipped when there is no overlay or no accent colour. Its alpha
            // is round(255 × 0.02) = 5.
            if (alpha > 0 && accentColor != Color.TRANSPARENT) {
                // If an accent color has been set, pre-composite it on top of the current result overlay
                // color with a very low alpha value. This will give it a subtle hint of color.
                colorOverlaid =
                        ColorUtils.compositeColors(
                                ColorUtils.setAlphaComponent(accentColor, OVERLAY_ACCENT_COLOR_ALPHA_VALUE), colorOverlaid);
            }

            // Return the result overlay color with the original alpha
            return ColorUtils.setAlphaComponent(colorOverlaid, alphaOriginal);
        } else {
            return backgroundColor;
        }
    }

    /**
     * Creates a {@link ElevationOverlayProvider} instance using the theme color attribute values in
     * the given context for the surface color and colors used to calculate the elevation overlay
     * color.
     */
    public ElevationOverlayProvider(@NonNull Context context) {

        // Whether the overlay is enabled
        this.enabled =
                ThemeAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);

        // Get the overlay Color
        this.overlayColor =
                ThemeColors.getColor(context, R.attr.elevationOverlayColor, 0);

        // Get the accent color
        this.accentColor =
                ThemeColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);

        // Get the surface color
        this.surfaceColor = ThemeColors.getColor(context, R.attr.colorSurface, 0);

        // Get the density
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
