package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/** The text styles' shaders, each spread over the given bounds (the text view's size). */
public class ShaderFactory {
    private final Point bounds;

    public ShaderFactory(Activity activity, Point bounds) {
        this.bounds = bounds;
    }

    /** A rainbow running from left to right. */
    public Shader createShader1() {
        return new LinearGradient(0, 0, Math.max(1, bounds.x), 0,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA},
                null, Shader.TileMode.CLAMP);
    }

    /** Gold in the middle fading to red at the edges. */
    public Shader createShader2() {
        float radius = Math.max(1, Math.max(bounds.x, bounds.y) / 2f);
        return new RadialGradient(bounds.x / 2f, bounds.y / 2f, radius,
                Color.YELLOW, Color.RED, Shader.TileMode.CLAMP);
    }

    /** Colours swept round the centre. */
    public Shader createShader3() {
        return new SweepGradient(bounds.x / 2f, bounds.y / 2f,
                new int[]{Color.BLUE, Color.MAGENTA, Color.RED, Color.BLUE}, null);
    }
}
