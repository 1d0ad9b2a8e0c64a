// Stand-in for the maker's core library (not to be had): one Spring context over every
// META-INF/clm/*.xml of the classpath.
package com.raltafen.clm.cnam.core.impl;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CNAMFactoryImpl {

    private static ApplicationContext applicationContext;

    public static synchronized ApplicationContext getApplicationContext() {
        if (applicationContext == null) {
            applicationContext = new ClassPathXmlApplicationContext("classpath*:META-INF/clm/*.xml");
        }
        return applicationContext;
    }
}
