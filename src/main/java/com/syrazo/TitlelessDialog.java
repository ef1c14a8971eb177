/*
 * Dialog whose window title feature is dropped in the constructor, before any content is set.
 */
package com.syrazo;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class TitlelessDialog extends Dialog
{
    public TitlelessDialog(Context context)
    {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
   
}
