/*
 * Binds the album-name screen's title, back button, right header button and text box to an
 * activity of type T, and sends clicks on the two buttons to its onClick. unbind clears those
 * fields, detaches the listeners and may be called only once.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueClassPhotoCreateAct_ViewBinding<T extends XiaoXueClassPhotoCreateAct> implements Unbinder
{
    protected T target;

    private View viewHeadBack;

    private View viewHeadRight;

    @UiThread
    public XiaoXueClassPhotoCreateAct_ViewBinding( final T target, View view )
    {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType( view, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class );
        // The back button is fetched once and used both as the ibHeadBack field and as a click
        // source; castView throws IllegalStateException if the layout gives it another widget
        // type.
        View view1 = Utils.findRequiredView( view, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'" );
        target.ibHeadBack = Utils.castView( view1, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class );
        viewHeadBack = view1;
        viewHeadBack.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        View view2 = Utils.findRequiredView( view, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'" );
        target.btnHeadRight = Utils.castView( view2, R.id.btn_head_right, "field 'btnHeadRight'", Button.class );
        viewHeadRight = view2;
        viewHeadRight.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        // editText is a field only, with no listener; its text is read when the right button is
        // clicked.
        target.editText = Utils.findRequiredViewAsType( view, R.id.editText, "field 'editText'", EditText.class );
    }

    /**
     * A second call throws IllegalStateException because target is nulled last; detaching the two
     * listeners stops the buttons from keeping the activity reachable through them.
     */
    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        if ( target == null )throw new IllegalStateException( "Bindings already cleared." );

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.editText = null;

        viewHeadBack.setOnClickListener( null );
        viewHeadBack = null;
        viewHeadRight.setOnClickListener( null );
        viewHeadRight = null;

        this.target = null;
    }
}
