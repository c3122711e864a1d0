/*
 * Holds one personal-info row as NoahUserDealer reads it from the content provider. Most members
 * are plain get/set pairs over private fields. Two getters, getGradeFullName and
 * getSchoolFullName, build display strings from the stage, grade and location fields instead of
 * returning a stored value. The class is package-private, so code outside this package receives
 * the data only after NoahUserUtil copies it into NoahUserInfo.
 */
package com.dortevio.userlib;

import com.dortevio.constant.ITAConstant;

import java.util.regex.Pattern;

/**
 * 用户信息实体类
 * <p>对应数据字典PersonalInfo表
 * 
 *
 */
class UserInfo
{
	/**
	 * Row id taken from the provider's _id column.
	 */
	private int _id ;

	/** 是否注册**/
	private boolean isRegister;
	/** 用户名*/
	private String userName;
	/** 用户id*/
	private String userId;
	/** 学段*/
	private String eduStage;
	private String gradeFullName;
	/**
	 * Holds the provider's grade_id value as a numeric string, which getGradeFullName parses as a
	 * grade number.
	 */
	private String gradeName;
	
	/** 学校全称*/
	private String schoolFullName;

	/** 学校名称*/
	private String schoolName;
	
	private String cityName;
	private String districtName;
	private String provinceName;
	
	/** 头像路径*/
	private String userHeadPath;
	
	/**
	 * Raw value of the provider's type column.
	 */
	private int type;

    /*
     * 头像图片的数据
     */
	private byte[] userHeadData;

    /*
     * 头像图片的下载地址
     */
    private String headUrl;

	public UserInfo() {}
	
	public byte[] getUserHeadData()
	{
		return userHeadData;
	}
	public void setUserHeadData(byte[] userHeadData)
	{
		this.userHeadData = userHeadData;
	}
	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	/**
	 * 判断是否为数字
	 * @param str
	 * @return boolean
	 */
	private boolean isNumeric(String str)
	{ 
		if(str == null){
			return false;
		}
		  // The star lets an empty string match, so "" counts as numeric, while null is rejected
		  // above. Only ASCII digits match.
		  Pattern pattern = Pattern.compile("[0-9]*"); 
		  return pattern.matcher(str).matches();    
	} 
	/**
	 * Joins a stage name and a grade name taken from ITAConstant.IUser. For example, eduStage "2"
	 * and gradeName "3" give STAGE_NAMES[1] followed by GRADE_NAMES[2]. Numbers outside 1–4 for
	 * the stage or 1–7 for the grade add nothing, and a null or empty field is skipped.
	 */
	public String getGradeFullName()
	{
		StringBuffer strBuff = new StringBuffer();
		if (eduStage != null && !eduStage.isEmpty())
		{
			// parseInt throws NumberFormatException for non-numeric text, and the exception
			// propagates to the caller.
			int stageNumber = Integer.parseInt(this.eduStage);
			if (1 <= stageNumber && stageNumber <= 4)
			{
				strBuff.append(ITAConstant.IUser.STAGE_NAMES[stageNumber-1]);
			}
		}
		if (gradeName != null && !gradeName.isEmpty())
		{
			int gradeNumber = Integer.parseInt(this.gradeName);
			if (1 <= gradeNumber && gradeNumber <= 7)
			{
				strBuff.append(ITAConstant.IUser.GRADE_NAMES[gradeNumber-1]);
			}
		}
		return strBuff.toString();
	}
	public void setGradeFullName(String gradeFullName)
	{
		this.gradeFullName = gradeFullName;
	}
	/**
	 * Concatenates province, city, district and school with no separators, skipping null parts.
	 * For example, "P", null, "D", "S" give "PDS"; if all four are null the result is "".
	 */
	public String getSchoolFullName()
	{
		StringBuffer strBuff = new StringBuffer();
		if (provinceName != null)
		{
			strBuff.append(provinceName);
		}
		if (cityName != null)
		{
			strBuff.append(cityName);
		}
		if (districtName != null )
		{
			strBuff.append(districtName);
		}
		if (schoolName != null)
		{
			strBuff.append(schoolName);
		}
		return strBuff.toString();
	}
	public void setSchoolFullName(String schoolFullName)
	{
		this.schoolFullName = schoolFullName;
	}
	public String getCityName()
	{
		return cityName;
	}
	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}
	public String getDistrictName()
	{
		return districtName;
	}
	public void setDistrictName(String districtName)
	{
		this.districtName = districtName;
	}
	public String getProvinceName()
	{
		return provinceName;
	}
	public void setProvinceName(String provinceName)
	{
		this.provinceName = provinceName;
	}
	
	public String getUserName()
	{
		return userName;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	public String getEduStage()
	{
		return eduStage;
	}
	public void setEduStage(String eduStage)
	{
		this.eduStage = eduStage;
	}
	public String getGradeName()
	{
		return gradeName;
	}
	public void setGradeName(String gradeName)
	{
		this.gradeName = gradeName;
	}
	public String getSchoolName()
	{
		return schoolName;
	}
	public void setSchoolName(String schoolName)
	{
		this.schoolName = schoolName;
	}
	public String getUserHeadPath()
	{
		return userHeadPath;
	}
	public void setUserHeadPath(String userHeadPath)
	{
		this.userHeadPath = userHeadPath;
	}
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public boolean isRegister() {
		return isRegister;
	}
	public void setRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}
    public String getHeadUrl() {
        return headUrl;
    }
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
