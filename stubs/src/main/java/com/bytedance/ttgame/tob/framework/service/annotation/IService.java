/* Stand-in for the ByteDance service framework: the marker type of every service looked up through ServiceManager. */
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IService {
}
