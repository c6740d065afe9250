/*
 * Returns one entry of a string-array resource; an index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package project.awsms.conversation;

import android.content.Context;

public class StringArrayUtils
{
    public static String getStringArrayItem(Context context, int arrayid, int index)
    {
        return context.getResources().getStringArray(arrayid)[index];
    }
}
