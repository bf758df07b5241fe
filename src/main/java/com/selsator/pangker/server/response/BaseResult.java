/*
 * Base of the service response types: every result carries an integer errorCode and a message, and
 * SUCCESS, FAILED and the other constants form the shared code set. The static builders create any
 * subclass reflectively through its no-argument constructor and then stamp the code and message
 * via setResult, turning reflection failures into unchecked exceptions.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

/**
 * 服务接口返回结果的基类
 * 
 * 
 */
public class BaseResult implements Serializable {

	/**
	 * 定义设置及回调标志
	 */
	//----------------通用标识--------------------
	public static final int SUCCESS = 1;
	public static final int FAILED = 0;
	public static final int UNDEAL = -1;
	public static final int PARAMETER_ERROR = 101;
	public static final int OTHER = 2; //有错误，但不提示
	
	//字典发生变化
	public static final int SYSTEM_VERSION_LOWER = 102;
	
	public static final int SYSTEM_ERROR = 500;
	public static final String SYSTEM_ERROR_MESSAGE = "Runtime unknown internal error.";

	/**
	 * Defaults to UNDEAL (-1), so a result that nothing has filled in reports neither success nor
	 * failure.
	 */
	public int errorCode = -1;
	public String errorMessage;

	public BaseResult() {
	}

	public BaseResult(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * 构建默认错误信息的结果。
	 * 
	 */
	public static <T extends BaseResult> T buildDefaultErrorResult(Class<T> resultClass) {
		return buildResult(resultClass, SYSTEM_ERROR, SYSTEM_ERROR_MESSAGE);
	}

	/**
	 * 构建结果。
	 * 
	 */
	public static <T extends BaseResult> T buildResult(Class<T> resultClass, int errorCode,
			String errorMessage) {
		try {
			// Requires resultClass to have an accessible no-argument constructor; an abstract
			// class or a missing or private constructor makes newInstance throw, which is rethrown
			// below as a RuntimeException.
			T result = resultClass.newInstance();
			result.setResult(errorCode, errorMessage);

			return result;
		} catch (Exception e) {
			throw convertReflectionExceptionToUnchecked(e);
		}
	}

	/**
	 * 将CheckException转换为UncheckException.
	 * 
	 * @param e
	 *            checked exception
	 * @return Runtime Exception.
	 */
	public static RuntimeException convertReflectionExceptionToUnchecked(Exception e) {
		// Access, argument and missing-method errors become IllegalArgumentException;
		// InvocationTargetException is unwrapped to its cause; runtime exceptions pass through
		// unchanged; anything else, such as InstantiationException, is wrapped as an unexpected
		// checked exception.
		if ((e instanceof IllegalAccessException) || (e instanceof IllegalArgumentException)
				|| (e instanceof NoSuchMethodException))
			return new IllegalArgumentException("Reflection Exception.", e);
		else if (e instanceof InvocationTargetException)
			return new RuntimeException("Reflection Exception.",
					((InvocationTargetException) e).getTargetException());
		else if (e instanceof RuntimeException)
			return (RuntimeException) e;

		return new RuntimeException("Unexpected Checked Exception.", e);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * True only for code 1; OTHER (2), UNDEAL (-1) and every other code count as not successful.
	 */
	public boolean isSuccess() {
		return errorCode == SUCCESS;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * 设置处理结果。
	 * 
	 */
	public void setResult(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
