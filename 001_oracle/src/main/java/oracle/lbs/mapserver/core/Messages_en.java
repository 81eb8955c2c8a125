/*
 * Adds nothing to Messages; everything it offers is inherited.
 */
package oracle.lbs.mapserver.core;

public class Messages_en extends Messages
{
}
