package com.norbetor.android.map.geometry;

/***
 * 几何对象类
 * 
 *
 */
public abstract class FMGeometry implements Cloneable{
	protected String description;
	
	protected FMGeometry() {
	};
	
	/***
	 * 设置几何对象的描述
	 * @param description 几何对象的描述
	 */
	public abstract void setDescription(String description);
	
	/***
	 * 获取几何对象的描述内容
	 * @return 几何对象的描述
	 */
	public abstract String getDescription();
		
	/***
	 * 复制几何对象
	 * @return 几何对象
	 */
	public final Object clone(){
		FMGeometry geometry=null;
		try{
			// Shallow copy, so description is shared. The exception cannot occur because the class
			// implements Cloneable, so null is never returned.
			geometry=(FMGeometry)super.clone();
		}catch(CloneNotSupportedException e){}
		return geometry;
	}
}
