/*
 * One skinnable attribute of a view; subclasses use the resource id and type name to apply the
 * skin's value.
 */
package cn.seldato.skin.manager.entity;

import android.view.View;

/**
 * 可换肤的属性：属性名、属性值的资源 id、资源名和资源类型（color、drawable）
 */
public abstract class SkinAttr {

	public String attrName;
	public int attrValueRefId;
	public String attrValueRefName;
	public String attrValueTypeName;

	public abstract void apply(View view);
}
