/*
 * Maps a layout attribute name to the SkinAttr subclass that can re-apply it when the skin
 * changes, and copies the resource id, resource name and resource type into the new object.
 * isSupportedAttr checks the same nine names that get accepts, so a caller can test a name first
 * and expect get to return a non-null SkinAttr for it.
 */
package cn.seldato.skin.manager.entity;

/**
 * 属性工厂
 * 
 *
 */
public class AttrFactory {

	public static final String BACKGROUND = "background";
	public static final String TEXT_COLOR = "textColor";
	public static final String LIST_SELECTOR = "listSelector";
	public static final String DIVIDER = "divider";

	/**
	 * 支持换肤的属性
	 */
	public static final String SRC = "src";
	public static final String DRAWABLE_TOP = "drawableTop";
	public static final String DRAWABLE_BOTTOM = "drawableBottom";
	public static final String DRAWABLE_LEFT = "drawableLeft";
	public static final String DRAWABLE_RIGHT = "drawableRight";


	/**
	 * 获取属性实体
	 * @param attrName 属性名 支持background、textColor、listSelector、divider、src、drawableTop/Bottom/Left/Right
	 * @param attrValueRefId 属性值资源Id
	 * @param attrValueRefName 属性值资源名字
	 * @param  typeName 属性值类型 如color drawable
	 * @return 属性实体，不支持的属性返回null
	 */
	public static SkinAttr get(String attrName, int attrValueRefId, String attrValueRefName, String typeName){
		// Stays null for any name outside the nine constants, including a null attrName, since
		// each check calls equals on the constant; that null is returned unchanged.
		SkinAttr mSkinAttr = null;

		if (BACKGROUND.equals(attrName)){
			mSkinAttr = new BackgroundAttr();
		}else if(TEXT_COLOR.equals(attrName)){
			mSkinAttr = new TextColorAttr();
		}else if(LIST_SELECTOR.equals(attrName)){
			mSkinAttr = new ListSelectorAttr();
		}else if (DIVIDER.equals(attrName)){
			mSkinAttr = new DividerAttr();
		}else if (SRC.equals(attrName)){
			mSkinAttr = new SrcAttr();
		}
		else if (DRAWABLE_TOP.equals(attrName) || DRAWABLE_BOTTOM.equals(attrName)||
				DRAWABLE_LEFT.equals(attrName) || DRAWABLE_RIGHT.equals(attrName)){
			mSkinAttr = new TextDrawableAttr();
		}

		if (mSkinAttr != null){
			mSkinAttr.attrName = attrName;
			mSkinAttr.attrValueRefId = attrValueRefId;
			mSkinAttr.attrValueRefName = attrValueRefName;
			mSkinAttr.attrValueTypeName = typeName;
		}
		return mSkinAttr;
	}

	/**
	 * 支持的属性
	 * @param attrName
	 * @return
	 */
	public static boolean isSupportedAttr(String attrName){
		return BACKGROUND.equals(attrName) || TEXT_COLOR.equals(attrName)
				|| LIST_SELECTOR.equals(attrName) || DIVIDER.equals(attrName)
				|| SRC.equals(attrName) || DRAWABLE_TOP.equals(attrName)
				|| DRAWABLE_BOTTOM.equals(attrName) || DRAWABLE_LEFT.equals(attrName)
				|| DRAWABLE_RIGHT.equals(attrName);
	}


	
}
