/*
 * Marks a type with a table name. Because the annotation is repeatable, one type may carry
 * several, which are collected into Tables.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据表定义
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@Repeatable(Table.Tables.class)
public @interface Table {
    // 表名
    String tableName();

    // Container for repeated Table annotations. It is kept in class files but is not readable by
    // reflection at runtime.
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.CLASS)
    @interface Tables {
        Table[] value();
    }
}
