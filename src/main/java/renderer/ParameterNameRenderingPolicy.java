/*
 * Three choices for how parameter names are rendered: all of them, only non-synthesized ones, or
 * none.
 */
package renderer;

public enum ParameterNameRenderingPolicy {

    ALL,

    ONLY_NON_SYNTHESIZED,

    NONE
}
