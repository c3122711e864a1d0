package com.dravaren.basesdk;

import com.dravaren.vtloginsdk.login.entitys.CardGroupEntity;
import com.dravaren.vtloginsdk.login.info.LoginInfoStore;
import com.dravaren.vtloginsdk.utils.DeviceUtils;
import com.dravaren.vtloginsdk.utils.UdidType;

import java.util.List;

/**
 * 系统配置类
 */
public class VTBaseConfigure {
	/**
	 * Default device id type. It is handed to DeviceUtils only in VTBaseSDKManager.attach() and
	 * VTBaseSDKManagerExt.initialize(), so change it before those calls.
	 */
	public static UdidType udidType = UdidType.MAC_ADDRESS;

	public static boolean fingerDdEnable = true;

	public static boolean highImageEnable = true;

	public static boolean fingerFaEnable = true;

	/**
	 * 设置设备id生成类型
	 * @param type 设备id生成类型
	 */
	public static void setUdidType(final UdidType type) {
		// This setter never stores DRAVAREN_ID; asking for it falls back to MAC_ADDRESS.
		if(UdidType.DRAVAREN_ID == type) {
			udidType = UdidType.MAC_ADDRESS;
		}else {
			udidType = type;
		}
	}

	/**
	 * 自定义设备品牌
	 * @param brand 品牌
	 */
	public static void customizeDeviceBrand(final String brand) {
		DeviceUtils.setCustomDeviceBrand(brand);
	}

	/**
	 * 自定义设备id
	 * @param dId 设备id
	 */
	public static void customizeDeviceID(final String dId) {
		DeviceUtils.customizeDeviceID(dId);
	}

	/**
	 * 获取卡组列表
	 * @return 卡组列表
	 */
	public static List<CardGroupEntity> getCardGroup() {
		return LoginInfoStore.getCardGroups();
	}

	/**
	 * 获取当前卡组id
	 * @return 卡组id
	 */
	public static int getCurCardId() {
		return LoginInfoStore.getCardGroupId();
	}

	/**
	 * 取高清开关状态
	 * @return 是否开启高清图
	 */
	public static boolean getHighImageEnable() {
		// Both this local switch and the switch held in LoginInfoStore must be on. The local one
		// defaults to true, so by default the store alone decides.
		return highImageEnable && LoginInfoStore.isHighImageEnable();
	}

	/**
	 * 是否开启高清指尖图像（需同时开启指尖检测）
	 */
	public static boolean getHighImageFingerEnable() {
		// The finger detection state comes from the VTBaseSDKManager singleton's recognize
		// controller, not from the fingerDdEnable field.
		return LoginInfoStore.isHighFingerEnable() && isFingerDdEnable();
	}

	/**
	 * 获取当前设备id生成方式类型
	 * @return 设备id生成类型
	 */
	public static UdidType getUdidType() {
		return udidType;
	}

	/**
	 * 当前识别图片是否为卡片
	 * @return true 是卡片
	 */
	public static boolean isCardRecognize() {
		return LoginInfoStore.isCardRecognize();
	}

	/**
	 * 是否开启指尖检测
	 * @return true 开启
	 */
	public static boolean isFingerDdEnable() {
		return VTBaseSDKManager.getInstance().isFingerDdEnable();
	}

	/**
	 * 获取对应开关状态
	 * @return true 开启
	 */
	public static boolean isOpenEvtaRia() {
		return LoginInfoStore.isOpenEvtaRia();
	}

	/**
	 * 设置FA多指尖检测开关
	 * @param enable true 开启
	 */
	public static void isSupportFa(boolean enable) {
		// Despite the is- prefix, this only stores the flag and returns nothing.
		fingerFaEnable = enable;
	}

	/**
	 *  设置当前要识别的图片是否为卡片
	 * @param isCard true 是卡片
	 */
	public static void setCardRecognize(boolean isCard) {
		LoginInfoStore.setCardRecognize(isCard);
	}

	/**
	 * 设置当前卡组id
	 * @param id 卡组id
	 */
	public static void setCurCardId(int id) {
		LoginInfoStore.setCardGroupID(id);
	}

	/**
	 * 设置指尖检测开关
	 * @param enable true 开启
	 */
	public static void setFingerDdEnable(boolean enable) {
		fingerDdEnable = enable;
	}

	/**
	 * 设置高清图开关状态
	 * @param enable 高清图开关状态
	 */
	public static void setHighImageEnable(boolean enable) {
		highImageEnable = enable;
	}
}
