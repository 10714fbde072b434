/*
 * Example REST controller over an in-memory user list: add and get carry SysOperationLog, list
 * returns the stored users for in-place translation, and listAsMaps returns the same users for
 * translation into maps.
 */
package cn.brilafen.web.example;

import cn.brilafen.web.dicttraslate.annotation.DictTransMap;
import cn.brilafen.web.dicttraslate.annotation.DictTranslation;
import cn.brilafen.web.log.annotation.SysOperationLog;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/users")
public class UserController {

    /**
     * A copy-on-write list lets requests add users while others iterate; it lives as long as the
     * controller bean.
     */
    private final List<User> users = new CopyOnWriteArrayList<>();

    @PostMapping
    @SysOperationLog("add user")
    public User add(@Valid @RequestBody User user) {
        users.add(user);
        return user;
    }

    @GetMapping
    @DictTranslation
    public List<User> list() {
        // Returns the live list, so translation writes sexName onto the stored users themselves.
        return users;
    }

    @GetMapping("/map")
    @DictTransMap
    public List<?> listAsMaps() {
        return users;
    }

    @GetMapping("/{name}")
    @SysOperationLog("get user")
    public User get(@PathVariable String name) {
        // Lookup by exact name, first match; no match throws, which the example test expects as
        // 500.
        return users.stream().filter(user -> user.name.equals(name)).findFirst()
                .orElseThrow(() -> new NoSuchElementException("No user named " + name));
    }
}
