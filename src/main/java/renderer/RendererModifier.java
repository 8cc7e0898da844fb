package renderer;

/**
 * Three rendering modifier constants: override, open, and open combined with override.
 */
public enum RendererModifier {
    RENDER_OVERRIDE,
    RENDER_OPEN,
    RENDER_OPEN_OVERRIDE
}
