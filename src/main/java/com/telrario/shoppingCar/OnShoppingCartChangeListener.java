package com.telrario.shoppingCar;

/**
 * @description：自定义接口类，用于当适配器中的数据发生变化时的监听器
 */
public interface OnShoppingCartChangeListener {
	/**
	 * 当购物车中的商品价格或数量发生变化时触发此方法 或 商品的选中状态发生变化时
	 * 
	 * @param selectCount
	 *            已选中数量
	 * @param selectMoney
	 *            已选中金额
	 */
	void onDataChange(String selectCount, String selectMoney);

	/**
	 * 当选择或全选时触发此方法
	 * 
	 * @param isSelectedAll
	 *            当前是否全部选中
	 */
	void onSelectItem(boolean isSelectedAll);
}
