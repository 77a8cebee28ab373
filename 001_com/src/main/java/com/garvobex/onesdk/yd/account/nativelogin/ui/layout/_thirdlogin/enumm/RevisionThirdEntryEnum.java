/*
 * Maps numeric third-party login type codes to named channels; fromType looks a code up in a map
 * built once when the enum class initializes, so a code with no constant, such as 5, gives null.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.enumm;

import java.util.HashMap;
import java.util.Map;

public enum RevisionThirdEntryEnum {
	WX(1, "微信"),
	QQ(2, "QQ"),
	WB(3, "微博"),
	TAP(4, "Taptap"),
	HYKB(15, "好游快爆"),
	TIANTI(-1, "天梯");

	private static final Map<Integer, RevisionThirdEntryEnum> TYPE_MAP = new HashMap<>();
	public final int type; // 第三方登录类型
	@Deprecated
	public final String name; // 第三方登录名称

	static {
		// The static block runs after all constants exist, so values() is complete and each type
		// code maps to exactly one constant.
		for (RevisionThirdEntryEnum rtee : RevisionThirdEntryEnum.values()) {
			TYPE_MAP.put(rtee.type, rtee);
		}
	}

	RevisionThirdEntryEnum(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public static RevisionThirdEntryEnum fromType(int type) {
		return TYPE_MAP.get(type);
	}
}
