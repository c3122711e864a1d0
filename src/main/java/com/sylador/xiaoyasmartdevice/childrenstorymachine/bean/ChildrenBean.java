package com.sylador.xiaoyasmartdevice.childrenstorymachine.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Children of the device account: the list returned by the baby-list intent, and the id of a child
 * just created.
 */
public class ChildrenBean {

    private long babyId;
    private List<ChidrenItemBean> babyList;

    public long getBabyId() {
        return babyId;
    }

    public List<ChidrenItemBean> getBabyList() {
        return babyList;
    }

    /**
     * One child. The list's last tile ("add a child") is an item made with showAddView true.
     */
    public static class ChidrenItemBean {

        private long id;
        private String nickName;
        private int sex;
        private String birthday;
        private String logoPic;
        private transient boolean showAddView;
        private transient boolean selected;
        private transient boolean binding;

        public ChidrenItemBean() {
        }

        public ChidrenItemBean(boolean showAddView) {
            this.showAddView = showAddView;
        }

        public long getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLogoPic() {
            return logoPic;
        }

        /** Age in whole years from the birthday (yyyy-MM-dd), e.g. "5岁"; "" without a birthday. */
        public String getAgeString() {
            if (TextUtils.isEmpty(birthday)) {
                return "";
            }
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
                Calendar birth = Calendar.getInstance();
                birth.setTime(date);
                Calendar now = Calendar.getInstance();
                int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                        || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    years--;
                }
                return Math.max(years, 0) + "岁";
            } catch (ParseException e) {
                return "";
            }
        }

        public boolean isShowAddView() {
            return showAddView;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isBinding() {
            return binding;
        }

        public void setBinding(boolean binding) {
            this.binding = binding;
        }
    }
}
