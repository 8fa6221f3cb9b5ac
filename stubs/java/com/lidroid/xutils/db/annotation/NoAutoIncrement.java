// Stand-in for xUtils 2 @NoAutoIncrement: on the @Id field, the key is given by the caller instead of
// being assigned by SQLite. DbUtils reads it on the @Id field only.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoAutoIncrement {
}
