// Stand-in for AndroidPicker's County (cn.qqtheme.framework, on no registry): an area without children.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
