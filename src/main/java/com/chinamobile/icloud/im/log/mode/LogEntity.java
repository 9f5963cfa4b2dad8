package com.chinamobile.icloud.im.log.mode;

/**
 * One row of the icloud_log table. Status 0 means not yet submitted and 1 means submitted, as used
 * by the delete-by-status path.
 */
public class LogEntity {
	private int id;// 主键ID
	private String mode_type;// 类别
	private String mode_name;// 名称 联系人同步 短信同步
	private String operate_type;// 操作类型
	private String erro_code;// 错误代码
	private String erro_msg;// 错误描述
	private int status;// 状态：0：未提交，1：已提交
	private String reserve;// 备用字段

	/**
	 * Stores the module type as its decimal string, for example 3 becomes "3", to match the TEXT
	 * column.
	 */
	public static LogEntity create(int mode_type) {
		LogEntity entity = new LogEntity();
		entity.setMode_type(mode_type);
		return entity;
	}

	/**
	 * @return the erro_code
	 */
	public String getErro_code() {
		return erro_code;
	}

	/**
	 * @return the erro_msg
	 */
	public String getErro_msg() {
		return erro_msg;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the mode_name
	 */
	public String getMode_name() {
		return mode_name;
	}

	/**
	 * @return the mode_type
	 */
	public String getMode_type() {
		return mode_type;
	}

	/**
	 * @return the operate_type
	 */
	public String getOperate_type() {
		return operate_type;
	}

	/**
	 * @return the reserve
	 */
	public String getReserve() {
		return reserve;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param erro_code
	 *            the erro_code to set
	 */
	public void setErro_code(String erro_code) {
		this.erro_code = erro_code;
	}

	/**
	 * @param erro_msg
	 *            the erro_msg to set
	 */
	public void setErro_msg(String erro_msg) {
		this.erro_msg = erro_msg;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param mode_name
	 *            the mode_name to set
	 */
	public void setMode_name(String mode_name) {
		this.mode_name = mode_name;
	}

	/**
	 * @param mode_type
	 *            the mode_type to set
	 */
	public void setMode_type(int mode_type) {
		// The int overload converts to a string, so both setters leave mode_type in the same
		// string form that reports concatenate.
		this.mode_type = String.valueOf(mode_type);
	}

	public void setMode_type(String mode_type) {
		this.mode_type = mode_type;
	}

	/**
	 * @param operate_type
	 *            the operate_type to set
	 */
	public void setOperate_type(String operate_type) {
		this.operate_type = operate_type;
	}

	/**
	 * @param reserve
	 *            the reserve to set
	 */
	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
