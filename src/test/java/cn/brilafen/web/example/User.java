/*
 * Example body: sex holds a code in the "sex" dictionary, and sexName receives its label when
 * translated.
 */
package cn.brilafen.web.example;

import cn.brilafen.web.dicttraslate.annotation.DictTranslation;

import javax.validation.constraints.NotBlank;

public class User {

    @NotBlank
    public String name;

    @DictTranslation("sex")
    public String sex;

    public String sexName;

    @Override
    public String toString() {
        return "User(" + name + ", " + sex + ")";
    }
}
