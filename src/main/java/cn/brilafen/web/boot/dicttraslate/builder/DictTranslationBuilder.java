/*
 * Fetches the DictTransHandler from the static context on each call and walks every non-static
 * field of each result object, inherited ones too, labelling the DictTranslation ones. Collections
 * go element by element; without toMap objects are filled in place, with toMap each becomes an
 * ordered field map.
 */
package cn.brilafen.web.boot.dicttraslate.builder;

import cn.brilafen.web.boot.log.advice.OperationLogAdvice;
import cn.brilafen.web.dicttraslate.annotation.DictTranslation;
import cn.brilafen.web.dicttraslate.handler.DictTransHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.MethodParameter;
import org.springframework.util.ReflectionUtils;

/**
 * Sets each DictTranslation field's label on field + "Name", or with toMap puts it in a map of the fields.
 */
public class DictTranslationBuilder {

    public Object dictTransResult(Object result, MethodParameter methodParameter, boolean toMap) {
        DictTransHandler handler = OperationLogAdvice.applicationContext.getBean(DictTransHandler.class);
        if (result instanceof Collection<?> items) {
            List<Object> translated = items.stream().map(item -> translate(item, handler, toMap)).toList();
            // Without toMap the mapped list is dropped and the original collection returned, its
            // elements already changed in place.
            return toMap ? translated : result;
        }
        return translate(result, handler, toMap);
    }

    private Object translate(Object item, DictTransHandler handler, boolean toMap) {
        if (item == null) {
            return null;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        ReflectionUtils.doWithFields(item.getClass(), field -> {
            ReflectionUtils.makeAccessible(field);
            Object value = field.get(item);
            // Superclass fields are visited after the class's own, so putIfAbsent keeps the first
            // value for a repeated name; the label below uses put, so it wins over a raw field of
            // the same name in either order.
            map.putIfAbsent(field.getName(), value);
            DictTranslation dict = field.getAnnotation(DictTranslation.class);
            if (dict != null && value != null) {
                // Codes go to the handler as strings: dictionary "sex" and code "1" give "male" in
                // the example, and an unknown code gives what the handler returns, null there.
                String label = handler.getLabel(dict.value(), value.toString());
                map.put(field.getName() + "Name", label);
                Field nameField = ReflectionUtils.findField(item.getClass(), field.getName() + "Name");
                if (!toMap && nameField != null) {
                    ReflectionUtils.makeAccessible(nameField);
                    ReflectionUtils.setField(nameField, item, label);
                }
            }
        }, field -> !Modifier.isStatic(field.getModifiers()));
        return toMap ? map : item;
    }
}
