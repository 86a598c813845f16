/*
 * Drives a comment or reply input bar made of an edit text, a send button and an emoji button that
 * toggles a two-page emoji pager. Calls must come in order: a constructor stores the activity, the
 * listener and either a bottom margin or a reply name; initView binds the widgets from a Dialog or
 * a root View, sets the hint and builds the pager; initEvent then wires the handlers. Tapping an
 * emoji inserts its name text into the edit text, covered by an ImageSpan. Send passes the raw
 * text to OnDialogListener.onSure. recyleView drops the references, after which the view methods
 * can no longer be used.
 */
package com.elbevik.app.sst.common.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.expression.Expressions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputBoxView {
	private Activity context;
	private InputMethodManager inputMethodManager;
	private LinearLayout layoutInputBox, layoutFace;
    private GridView faceGridView1,faceGridView2;
    private ViewPager viewPager;
    private ImageView page0,page1;
	private EditText mEditTextContent;
	private ImageButton btnFace;
	private Button btnSend;
	/**
	 * Receives the entered text on send; it is cleared by recyleView.
	 */
	private OnDialogListener mListener;
	/**
	 * Set only when the widgets are bound from a Dialog; it stays null for root-view binding, so
	 * send then dismisses nothing.
	 */
	private Dialog mDialog;
	
	/**
	 * Pager pages in display order; the PagerAdapter reads its count and views from this list.
	 */
	private ArrayList<GridView> faceGrids = new ArrayList<GridView>();	
	/**
	 * Bottom margin in dp; it is applied only when greater than 0.
	 */
	private int marginBottom;
	/**
	 * Image resources for each pager page; index i matches index i of the name array for the same
	 * page.
	 */
	private int[] expressionImgs,expressionImgs1;
	private String[] expressionImgNames,expressionImgNames1;
	private String replyName;
	
	public InputBoxView(Activity context, OnDialogListener mListener) {
		init(context, mListener);
	}
	
	/**
	 * Each extra constructor sets only one of marginBottom or replyName, so a constructor call
	 * cannot set both.
	 */
	public InputBoxView(Activity context, OnDialogListener mListener,int marginBottom) {
		this.marginBottom = marginBottom;
		init(context, mListener);
	}
	
	public InputBoxView(Activity context, OnDialogListener mListener,String replyName) {
		this.replyName = replyName;
		init(context, mListener);
	}
	
	/**
	 * The input method manager is fetched once here; the keyboard show and hide calls in initEvent
	 * use it.
	 */
	private void init(Activity context, OnDialogListener mListener) {
		this.context = context;
		this.mListener = mListener;
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * The delayed toggle runs whether focusable is true or false, and toggleSoftInput flips the
	 * keyboard state instead of forcing one. Any exception is ignored, for example when the edit
	 * text has not been bound yet. new Handler() binds to the calling thread's looper, so this
	 * must run on a looper thread such as the main thread.
	 */
	public void requestFocus(boolean focusable) {
		try {
			mEditTextContent.setFocusable(focusable);
			mEditTextContent.setFocusableInTouchMode(focusable);
			if (focusable) {
				mEditTextContent.requestFocus();
			}
			// The 400 ms delay gives the window time to gain focus before the keyboard is toggled.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 400);
		} catch (Exception e) {
		}
	}
	
	public void setInputBoxHint(String replyName) {
		// For example, replyName "abc" gives the hint "回复:abc", while an empty name gives the
		// generic comment hint.
		if (StringUtils.isEmpty(replyName)) {
			mEditTextContent.setHint("评论内容");
		} else {
			mEditTextContent.setHint("回复:" + replyName);
		}
	}
	
	public void setVisible(boolean visible) {
		layoutInputBox.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * The Dialog argument wins if both are given, and only that path honours
	 * showInputMethodOnLoaded. At least one argument must be non-null, because setInputBoxHint
	 * below uses the bound edit text.
	 */
	public void initView(Dialog mContentView,View mRootView,boolean showInputMethodOnLoaded) {
		if (mContentView != null) {
			findViewById(mContentView);
			if (showInputMethodOnLoaded) {
				requestFocus(true);
			}
		} else if (mRootView != null) {
			findViewById(mRootView);
		}
		setInputBoxHint(replyName);
        // These assignments share the static Expressions arrays without copying them, so nulling
        // the fields in recyleView leaves Expressions untouched.
        expressionImgs = Expressions.expressionImgs;
        expressionImgs1 = Expressions.expressionImgs1;
		expressionImgNames = Expressions.expressionImgNames;
		expressionImgNames1 = Expressions.expressionImgNames1;
		// This must run after the arrays above are assigned, because building the first page reads
		// expressionImgs.
		initViewPager();
	}
	
	private void findViewById(Dialog mContentView){
		// Keeping the dialog here is what lets a successful send dismiss it.
		mDialog = mContentView;
		layoutInputBox = (LinearLayout) mContentView.findViewById(R.id.layout_input_box);
		if (marginBottom > 0) {
			// setMargins replaces the layout params of layoutInputBox, so it can only run after
			// that view is found.
			setMargins(marginBottom);
		}
		layoutFace = (LinearLayout) mContentView.findViewById(R.id.layout_chat_face);
        viewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
        page0 = (ImageView) mContentView.findViewById(R.id.iv_page0_select);
        page1 = (ImageView)mContentView.findViewById(R.id.iv_page1_select);
		mEditTextContent = (EditText) mContentView.findViewById(R.id.et_chat_messagebox);
		btnFace = (ImageButton) mContentView.findViewById(R.id.ib_chat_face);
		btnSend = (Button) mContentView.findViewById(R.id.btn_chat_send);
	}
	
	/**
	 * Same lookups as the Dialog overload, but mDialog is left untouched.
	 */
	private void findViewById(View mContentView){
		layoutInputBox = (LinearLayout) mContentView.findViewById(R.id.layout_input_box);
		if (marginBottom > 0) {
			setMargins(marginBottom);
		}
		layoutFace = (LinearLayout) mContentView.findViewById(R.id.layout_chat_face);
        viewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
        page0 = (ImageView) mContentView.findViewById(R.id.iv_page0_select);
        page1 = (ImageView)mContentView.findViewById(R.id.iv_page1_select);
		mEditTextContent = (EditText) mContentView.findViewById(R.id.et_chat_messagebox);
		btnFace = (ImageButton) mContentView.findViewById(R.id.ib_chat_face);
		btnSend = (Button) mContentView.findViewById(R.id.btn_chat_send);
	}
	
	/**
	 *设置事件
	 */
	public void initEvent() {
		btnFace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// The keyboard is hidden first so the emoji panel does not share the screen with
				// it; the panel then flips between VISIBLE and GONE.
				inputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
				if (layoutFace.getVisibility() == View.VISIBLE) {
					layoutFace.setVisibility(View.GONE);
				} else {
					layoutFace.setVisibility(View.VISIBLE);
				}
			}
		});
		
		/**
		  *编辑框获取焦点，隐藏表情
		  */
		mEditTextContent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The emoji panel is hidden only when showSoftInput reports that the keyboard
				// request succeeded.
				boolean isFocus = inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				if(isFocus){
					layoutFace.setVisibility(View.GONE);
				}
				// Returning false lets the EditText still handle the touch itself, so it keeps
				// cursor placement and focus.
				return false;
			}
		});
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
				layoutFace.setVisibility(View.GONE);
				String content = mEditTextContent.getText().toString();
				// Empty text only shows a toast and leaves the dialog open.
				if (StringUtils.isEmpty(content)) {
					ToastUtils.show(context,"请填写内容",false);
				} else {
					// The listener receives the text before the box is cleared, so it gets the
					// full content, including emoji name strings.
					mListener.onSure(content);
					mEditTextContent.setText("");
					if (mDialog != null) {
						mDialog.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * 初始化表情控件
	 */
	@SuppressLint("InflateParams")
	private void initViewPager() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The first page is filled right away with exactly 24 images, so expressionImgs must hold
		// at least 24 entries.
		faceGridView1 = (GridView) inflater.inflate(R.layout.grid_item_face, null);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 24; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImgs[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,R.layout.grid_item_expression, new String[] { "image" },new int[] { R.id.image });
		faceGridView1.setAdapter(simpleAdapter);
		faceGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// arg2 is the tapped grid position, 0 to 23 here. The modulo keeps the image index
				// inside the array, while the name index uses arg2 directly.
				Drawable drawable = context.getResources().getDrawable(expressionImgs[arg2 % expressionImgs.length]);
				int width = AppUtils.dp2px(context, 20);
				// The image is scaled to a 20 dp square, roughly text size, before it is wrapped
				// in a span.
				drawable.setBounds(0, 0, width, width);
				ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				SpannableString spannableString = new SpannableString(expressionImgNames[arg2]);
				// The span covers the whole name string, so the box shows the image, while
				// getText().toString() in send still returns the name text.
				spannableString.setSpan(imageSpan, 0,expressionImgNames[arg2].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mEditTextContent.getText().insert(mEditTextContent.getSelectionStart(), spannableString);
			}
		});
		faceGrids.add(faceGridView1);
		// The second page starts empty; GuidePageChangeListener gives it an adapter only when page
		// 1 is selected.
		faceGridView2 = (GridView) inflater.inflate(R.layout.grid_item_face, null);
		faceGrids.add(faceGridView2);
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity works because instantiateItem returns the grid view itself as the page
				// key.
				return view == object;
			}
			@Override
			public int getCount() {
				// This is 2 after initViewPager, because exactly two grids are added above.
				return faceGrids.size();
			}
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(faceGrids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(faceGrids.get(position));
				return faceGrids.get(position);
			}
		};
		viewPager.setAdapter(mPagerAdapter);
		// Page changes switch the indicator dots and lazily fill the second page.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	/**
	 * 根据bottomPadding 重新设置布局
	 * 
	 * @param bottomPadding
	 */
	private void setMargins(int bottomPadding) {
		// The params are replaced outright: full width, wrapped height and only a bottom margin,
		// so any margins from the layout XML are lost. For example, bottomPadding 48 becomes
		// dp2px(48) pixels below the box.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 0, 0, AppUtils.dp2px(context, bottomPadding));
		layoutInputBox.setLayoutParams(p);
	}
	
	/**
	 * Only onPageSelected does anything; the other two callbacks are empty.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
            // onPageSelected does not fire for the starting page 0, so the dots keep their layout
            // defaults until the first swipe.
            switch (arg0) {
            case 0:
                page0.setImageDrawable(context.getResources().getDrawable(R.drawable.page_focused));
                page1.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
                break;
            case 1:
                page1.setImageDrawable(context.getResources().getDrawable(R.drawable.page_focused));
                page0.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unfocused));
                // The adapter is rebuilt each time page 1 is selected, and it covers every entry
                // of expressionImgs1 instead of stopping at 24.
                List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < expressionImgs1.length; i++) {
                    Map<String, Object> listItem = new HashMap<String, Object>();
                    listItem.put("image", expressionImgs1[i]);
                    listItems.add(listItem);
                }
                SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,R.layout.grid_item_expression, new String[] { "image" },new int[] { R.id.image });
                faceGridView2.setAdapter(simpleAdapter);
                faceGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                        try {
                            // Any exception while inserting is ignored, in which case nothing is
                            // added to the text.
                            Drawable drawable = context.getResources().getDrawable(expressionImgs1[arg2 % expressionImgs1.length]);
                            int width = AppUtils.dp2px(context, 20);
                            drawable.setBounds(0, 0, width, width);
                            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                            SpannableString spannableString = new SpannableString(expressionImgNames1[arg2]);
                            spannableString.setSpan(imageSpan, 0,expressionImgNames1[arg2].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mEditTextContent.getText().insert(mEditTextContent.getSelectionStart(), spannableString);
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            default:
                break;
            }
		}
	}

	public void recyleView(){
		// After this, the widget fields are null, so InputBoxDialog drops the whole object instead
		// of reusing it. faceGrids is emptied, so the pager adapter's count becomes 0.
		layoutInputBox = null;
		mEditTextContent = null;
		layoutFace = null;
		faceGridView1 = null;
		faceGridView2 = null;
		page0 = null;
		page1 = null;
		btnFace = null;
		btnSend = null;
		inputMethodManager = null;
		marginBottom = 0;
		faceGrids.clear();
		expressionImgs = null;
		expressionImgs1 = null;
		expressionImgNames = null;
		expressionImgNames1 = null;
		replyName = null;
		mListener = null;
	}
	
}
