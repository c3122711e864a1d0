/*
 * Models a response envelope: a numeric code, a message, an untyped pagination value and a list of
 * per-model data records, each of which carries its parameters as an unparsed string. All fields
 * are plain mutable properties with no validation.
 */
package com.dravaren.vtloginsdk.login.entitys;

import java.util.List;

public class DeviceParamsEntity {

    private int code;
    private String msg;
    private Object pagination;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getPagination() {
        return pagination;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPagination(Object pagination) {
        this.pagination = pagination;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is a non-static inner class, so outside code can only create one through an
     * existing outer instance (outer.new DataBean()). cameraModel and ref_machine are typed
     * Object, so callers must check and cast whatever they hold.
     */
    public class DataBean {
        private String model;
        private String parameters;
        private Object cameraModel;
        private Object ref_machine;

        public String getModel() {
            return model;
        }

        public String getParameters() {
            return parameters;
        }

        public Object getCameraModel() {
            return cameraModel;
        }

        public Object getRef_machine() {
            return ref_machine;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setParameters(String parameters) {
            this.parameters = parameters;
        }

        public void setCameraModel(Object cameraModel) {
            this.cameraModel = cameraModel;
        }

        public void setRef_machine(Object ref_machine) {
            this.ref_machine = ref_machine;
        }
    }
}
