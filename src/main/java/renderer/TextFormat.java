/*
 * Three output format choices for rendered text: pretty, debug, or none.
 */
package renderer;

public enum TextFormat {
    PRETTY,

    DEBUG,

    NONE
}
