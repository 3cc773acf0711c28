package sb.sqlseries;

/**
 * Anchors resource look-ups: SbUtilities.getResourceAsStream reads "resources/NAME" beside this
 * class.
 */
public class SbImageAnchor
{
}
