/*
 * Runtime-retained marker annotation with no members, usable only on fields, readable through
 * reflection.
 */
package com.renrirex.safetyseat2.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TableColumn {
	
}
