package com.raltelor.android.util;

import android.os.Build;

import com.raltelor.android.R;

public class DeviceType {

    public static final int DEFAULT_DEVICE = 1;
    public static final int KINDLE_DEVICE = 2;

	private static final String KINDLE_MODEL_NAME = "Kindle Fire";

	/**
	 * -1 means not yet resolved. The first lookup by either method stores the result of
	 * getDeviceType() for the rest of the process.
	 */
	private static int DEVICE_TYPE = -1;  // initialize to unknown by default

	/**
	 * Returns keyed device specific layout ID
	 * @param layoutName name of the layout resource
	 * @return layout resource id, or -1 if no such layout exists
	 */
    public static int getContentView(String layoutName) {
        // get the deviceType from class instance
        if (DEVICE_TYPE == -1) {
            DEVICE_TYPE = getDeviceType();
        }

        // dynamically build the device-specific layout ID
        switch(DEVICE_TYPE) {
	        case KINDLE_DEVICE:
	            // The Kindle variant needs its own resource, for example "main" becomes
	            // "kindle_main". Without it the lookup returns -1 rather than falling back to
	            // "main".
	            layoutName = "kindle_" + layoutName;
	            break;
	        case DEFAULT_DEVICE:
	        default:	// for all other device types, we can just use the default layout
	            break;    	
        }

        int R_layout_layoutName = -1;

        try {
            // R.layout is searched by field name at runtime, and getInt(null) reads the static
            // field. A missing name is only printed, and -1 comes back, so callers must check for
            // -1 before using the id.
            R_layout_layoutName = R.layout.class.getDeclaredField(layoutName).getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return R_layout_layoutName;
    }

	/**
	 * Convenience method for returning a device specific drawable id by name.
	 * @param drawableName name of the drawable resource
	 * @return int drawable resource id for the supplied name, or -1 if no such drawable exists
	 */
	public static int getDeviceSpecificDrawableID(String drawableName) {
        // get the deviceType from class instance
        if (DEVICE_TYPE == -1) {
            DEVICE_TYPE = getDeviceType();
        }

        // dynamically build the device-specific drawable ID
        switch(DEVICE_TYPE) {
	        case KINDLE_DEVICE:
	            drawableName = "kindle_" + drawableName;
	            break;
	        case DEFAULT_DEVICE:
	        default:	// for all other device types, we can just use the default drawable
	            break;    	
        }
        
		int R_drawable_drawableName = -1;
	    try {
	        // This is the same reflective lookup against R.drawable, with the same -1 result for a
	        // missing name.
	        R_drawable_drawableName = R.drawable.class.getDeclaredField(drawableName).getInt(null);
	    } catch (NoSuchFieldException e) {
	        e.printStackTrace();
	    } 
	    catch (IllegalArgumentException e) {
	        e.printStackTrace();
	    } 
	    catch (IllegalAccessException e) {
	        e.printStackTrace();
	    }
	    
	    return R_drawable_drawableName;
	}
	/**
	 * Get the device type for the current device
	 * 
	 * @return Returns DEFAULT_DEVICE always 
	 */
	public static int getDeviceType() {

		// for now, default to this
		return DEFAULT_DEVICE;
	}

	/**
	 * This is a case-sensitive substring match on Build.MODEL.
	 */
	public static int getDeviceTypeByModelName() {
		String deviceModel = Build.MODEL;

		if (deviceModel.contains(KINDLE_MODEL_NAME)) {
			return KINDLE_DEVICE;
		}

		return DEFAULT_DEVICE;

	}

	/**
	 * Returns "kindle" on a match, otherwise "android".
	 */
	public static String getDeviceNameByModelName()
	{
		String deviceModel=Build.MODEL;

		String deviceName="android";
		if (deviceModel.contains(KINDLE_MODEL_NAME)) {
			deviceName="kindle";
		}

		return  deviceName;
	}
}
