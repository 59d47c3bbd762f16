/*
 * Stand-in back end (test support): one server action, such as new_user.php?act=login. It reads
 * the request through Call and returns a reply Map (written as JSON) or a Reply.Raw body.
 */
package standin;

public interface Act {
    Object run(Call c) throws Exception;
}
