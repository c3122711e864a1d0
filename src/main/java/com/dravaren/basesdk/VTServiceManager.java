/*
 * Registry of the SDK's long-lived services, keyed by their interface class. The shared instance's
 * constructor registers one implementation for each of five interfaces. start and stop walk that
 * map to start or stop every service, and getService lets other classes look a service up by its
 * interface and get it back typed.
 */
package com.dravaren.basesdk;

import android.content.Context;

import com.dravaren.basesdk.service.base.IBaseService;
import com.dravaren.basesdk.service.basecloud.IBaseCloudService;
import com.dravaren.basesdk.service.basecloud.impl.BaseCloudService;
import com.dravaren.basesdk.service.loc.IAlgLocNativeService;
import com.dravaren.basesdk.service.loc.impl.AlgLocNativeService;
import com.dravaren.basesdk.service.log.IUploadLogCloudService;
import com.dravaren.basesdk.service.log.impl.UploadLogCloudService;
import com.dravaren.basesdk.service.paycloud.IPayCloudService;
import com.dravaren.basesdk.service.paycloud.impl.PayCloudService;
import com.dravaren.basesdk.service.statedetect.IAlgStateDetectService;
import com.dravaren.basesdk.service.statedetect.impl.AlgStateDetectService;

import java.util.concurrent.ConcurrentHashMap;

/** 
 *服务管理类
 *
 */
@SuppressWarnings("WeakerAccess")
public class VTServiceManager {
	/**
	 * ConcurrentHashMap iteration order is unspecified, so start and stop impose no order between
	 * services, and an exception from one service ends the loop before the services not yet
	 * visited.
	 */
	public ConcurrentHashMap<Class<? extends IBaseService>, IBaseService> services = new ConcurrentHashMap<>();

    public VTServiceManager() {
        registerServices();
    }

    public static VTServiceManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final VTServiceManager instance = new VTServiceManager();

        public static VTServiceManager getInstance() {
            return instance;
        }
    }

	/**
	 * Acts only on the shared instance; a VTServiceManager built through the public constructor
	 * holds its own service objects, which this method never reaches.
	 */
	public static void start(Context ctx) {
		for(IBaseService s : getInstance().services.values()) {
			s.start(ctx);
		}
	}

	public static void stop() {
		for(IBaseService s : getInstance().services.values()) {
			s.stop();
		}
	}

	/** 注册服务列表*/
	public final void registerServices() {
		services.put(IBaseCloudService.class, new BaseCloudService());
		services.put(IPayCloudService.class, new PayCloudService());
		services.put(IUploadLogCloudService.class, new UploadLogCloudService());
		services.put(IAlgStateDetectService.class, new AlgStateDetectService());
		services.put(IAlgLocNativeService.class, new AlgLocNativeService());
	}

	/**
	 *通过类查找服务实例
	 * @param targetServiceClz 待查找的服务类型
	 */
	public final IBaseService findService(final Class<? extends IBaseService> targetServiceClz) {
		// The null check matters because ConcurrentHashMap.get throws NullPointerException on a
		// null key; an unregistered class simply yields null.
		if (targetServiceClz != null && !services.isEmpty()) {
			return services.get(targetServiceClz);
		}

		return null;
	}

    public static <T extends IBaseService> T getService(Class<T> clz) {
        // Class.cast lets a null result through, so callers must null-check it, as
        // VTBaseSDKManagerExt does; a registered object of the wrong type would throw
        // ClassCastException.
        return clz.cast(getInstance().findService(clz));
    }
}
