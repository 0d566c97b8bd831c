/*
 * Empty subclass that fixes ActionResult<LoginResult> as the token's type argument.
 */
package app.login;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.LoginResult;

public final class LoginResponse extends reflect.GsonTypeToken<ActionResult<LoginResult>>
{

}
