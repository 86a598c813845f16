/*
 * Builds the header, content and footer views used to assemble dialogs. Each method inflates a
 * layout with no parent and fills in text, icons and button backgrounds, then returns the view for
 * the caller to attach and wire up. The only shared state is the context and dp25, which is 25dp
 * converted to pixels once and passed to createShapeDrawable. Null or empty strings leave the
 * layout's default text in place.
 */
package com.elbevik.app.sst.common.widget.popup.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;

public class DialogView {
	private Context context;
	private int dp25;

	public DialogView(Context context) {
		this.context = context;

		// Computed once here so that every footer built by this instance reuses the same pixel
		// value.
		dp25 = AppUtils.dp2px(context,25);
	}
	
	/**
	 * 获取弹窗顶部的view
	 * @param isImage 是否是图片头部
	 * @param headerTip 头部文字
	 * @param isCenterTitle 是否居中
	 * @param ic 头部图标
	 */
	public View getHeaderView(boolean isImage, String headerTip, boolean isCenterTitle, int ic) {
		View alertView;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (isImage) {
			alertView = inflater.inflate(R.layout.dialog_header_title_image, null);
			// An icon of -1 keeps the image defined in the layout. Any other value is set as a
			// resource id.
			if (ic != -1) {
				ImageView iv_icon = (ImageView) alertView.findViewById(R.id.iv_icon);
				iv_icon.setImageResource(ic);
			}
		}else {
			alertView = inflater.inflate(R.layout.dialog_header_title_text, null);
			// Centering is applied only when a tip is given. With an empty tip, the layout's title
			// stays as it is.
			if (!StringUtils.isEmpty(headerTip)) {
				TextView title = (TextView) alertView.findViewById(R.id.title);
				if (isCenterTitle) {
					title.setGravity(Gravity.CENTER);
				}
				title.setText(headerTip);
			}
		}
		return alertView;
	}
	
	/**
	 * 获取弹窗显示的内容view
	 * @param msg 显示内容
	 * @param center 布局是否向中间对齐
	 */
	public View getContentView(String msg, boolean center) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_content_text, null);
		if (!StringUtils.isEmpty(msg)) {
			TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
			// Centering also sets the text to 16. With no unit given, setTextSize uses scaled
			// pixels.
			if (center) {
				tvContent.setTextSize(16);
				tvContent.setGravity(Gravity.CENTER);
			}
			tvContent.setText(msg);
		}
		return contentView;
	}

	/**
	 * 获取选择角色的view
	 */
	public View getChooseRoleView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_choose_role,null);
		// The backgrounds are cast to GradientDrawable, so these two views need shape backgrounds
		// in dialog_choose_role. The two views get different fill colors.
		TextView dadView = (TextView) contentView.findViewById(R.id.tv_dad);
		TextView mumView = (TextView) contentView.findViewById(R.id.tv_mum);
		((GradientDrawable) dadView.getBackground()).setColor(context.getResources().getColor(R.color.class_color3));
		((GradientDrawable) mumView.getBackground()).setColor(context.getResources().getColor(R.color.class_color1));
		return contentView;
	}

	/**
	 *获取fragment弹窗底部的view,可带圆角
	 * @param isRadiu 是否带圆角
	 * @param isYouer 是否使用幼儿色
	 * @param isNeutral 是否只显示中性按钮
	 * @param btnOneInfo 取消按钮内容
	 * @param btnTwoInfo 确认按钮内容
	 * @param btnNeutralInfo 中性按钮内容
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getFooterView(boolean isRadiu, boolean isYouer, boolean isNeutral, String btnOneInfo, String btnTwoInfo, String btnNeutralInfo) {
		View footerView;
		LayoutInflater inflater = LayoutInflater.from(context);
		// isRadiu chooses both the layout and whether a filled shape background is applied to a
		// button.
		if (isRadiu) {
			footerView = inflater.inflate(R.layout.dialog_footer_radius_button, null);
		} else {
			footerView = inflater.inflate(R.layout.dialog_footer_nostyle_button, null);
		}
		Button cancelBtn = (Button) footerView.findViewById(R.id.cancel_btn);
		Button btnNeutral = (Button) footerView.findViewById(R.id.neutral_btn);
		Button confirmBtn = (Button) footerView.findViewById(R.id.confirm_btn);

		// The fill color depends on isYouer. In the non-neutral case, this branch sets no
		// visibility, so the radius layout's own visibility stays in effect.
		if (isRadiu) { 
			int color;
			if (isYouer) {
				color = R.color.nav_action_color_youer;
			} else {
				color = R.color.nav_action_color_xiaoxue;
			}
			GradientDrawable gradientDrawable = FastClickUtils.createShapeDrawable(context, 1, dp25, color, color);
			if (isNeutral) {
				confirmBtn.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.GONE);
				btnNeutral.setVisibility(View.VISIBLE);
				ColorUtils.setBackground(btnNeutral, gradientDrawable);
			} else {
				ColorUtils.setBackground(confirmBtn, gradientDrawable);
			}
		} else {
			if (isNeutral) {
				cancelBtn.setVisibility(View.GONE);
				confirmBtn.setVisibility(View.GONE);
				btnNeutral.setVisibility(View.VISIBLE);
			} else {
				cancelBtn.setVisibility(View.VISIBLE);
				confirmBtn.setVisibility(View.VISIBLE);
				btnNeutral.setVisibility(View.GONE);
			}
		}

		// Each label is overridden only when non-empty. For example, passing "" for btnTwoInfo
		// keeps the confirm text from the layout.
		if (!StringUtils.isEmpty(btnTwoInfo)) {
			confirmBtn.setText(btnTwoInfo);
		}
		if (!StringUtils.isEmpty(btnOneInfo)) {
			cancelBtn.setText(btnOneInfo);
		}
		if (!StringUtils.isEmpty(btnNeutralInfo)) {
			btnNeutral.setText(btnNeutralInfo);
		}
		return footerView;
	}

	/**
	 *获取dialog,fragmengdialog通用的底部view
	 * @param btnOneInfo 取消按钮内容
	 * @param btnTwoInfo 确认按钮内容
	 */
	public View getFooterView(String btnOneInfo, String btnTwoInfo) {
		// This footer always uses the same fixed color, and only the confirm text gets the shape
		// background.
		LayoutInflater inflater = LayoutInflater.from(context);
		View footerView = inflater.inflate(R.layout.dialog_footer_work_radius_button, null);
		TextView tvCancel = (TextView) footerView.findViewById(R.id.tv_cancel);
		TextView tvConfirm = (TextView) footerView.findViewById(R.id.tv_confirm);
		ColorUtils.setBackground(tvConfirm, FastClickUtils.createShapeDrawable(context, 1, dp25, R.color.nav_action_color_xiaoxue, R.color.nav_action_color_xiaoxue));

		if (!StringUtils.isEmpty(btnTwoInfo)) {
			tvConfirm.setText(btnTwoInfo);
		}
		if (!StringUtils.isEmpty(btnOneInfo)) {
			tvCancel.setText(btnOneInfo);
		}
		return footerView;
	}
}
