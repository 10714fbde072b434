/*
 * Same matching and interception as its parent, through DictTransMapResponseBodyAdvice instead.
 */
package cn.brilafen.web.boot.dicttraslate.advice;

public class DictTransMapPointcutAdvisor extends DictPointcutAdvisor {

    public DictTransMapPointcutAdvisor() {
        super(new DictTransMapResponseBodyAdvice());
    }
}
