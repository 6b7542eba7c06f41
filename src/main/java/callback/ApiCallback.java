/*
 * Adapts the string handler's two outcomes to a typed pair of callbacks. The body is checked for a
 * 2xx status, parsed with Gson as ResponseBean of the type dataType finds, and split on errCode.
 * Subclasses implement only the typed methods, since the handler ones are final.
 */
package callback;

import com.fenvidor.golf.bean.ApiException;
import com.fenvidor.golf.bean.ResponseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordara.common.net.RequestHandle;
import com.lordara.common.net.StringResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import model.HttpResponse;

/**
 * Turns an answer into onSuccess(data) when it is a 2xx ResponseBean with errCode 0, its data
 * parsed as T; every other answer or failure reaches onFailure.
 */
public abstract class ApiCallback<T> extends StringResponseHandler {

    public abstract void onSuccess(T data);

    public abstract void onFailure(ApiException<T> exception);

    @Override
    public final void onSuccess(RequestHandle requestHandle, HttpResponse response) {
        if (response.statusCode < 200 || response.statusCode >= 300) {
            // A non-2xx status such as 404 reports that code and the status message, with no data.
            onFailure(new ApiException<T>(response.statusCode, response.statusMessage, null));
            return;
        }
        ResponseBean<T> bean;
        try {
            // Gson returns null for empty text, which the null check below catches; malformed JSON
            // throws and goes to the -1 path.
            bean = new Gson().fromJson(response.text, TypeToken.getParameterized(ResponseBean.class, dataType()).getType());
        } catch (RuntimeException e) {
            onFailure(requestHandle, e);
            return;
        }
        if (bean == null) {
            onFailure(new ApiException<T>(response.statusCode, "empty response", null));
        } else if (bean.getErrCode() == 0) {
            onSuccess(bean.getData());
        } else {
            onFailure(new ApiException<T>(bean.getErrCode(), bean.getErrMsg(), bean.getData()));
        }
    }

    @Override
    public final void onFailure(RequestHandle requestHandle, Throwable error) {
        // Code -1 marks a request with no usable answer; a null message becomes the text "null"
        // through String.valueOf.
        onFailure(new ApiException<T>(-1, String.valueOf(error.getMessage()), null));
    }

    /**
     * T as the subclasses give it, followed through their own type parameters; Object when it is
     * left raw.
     */
    public final Type dataType() {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        // Binds each superclass's type parameters to the arguments its subclass gives, resolved
        // through earlier bindings: for B extends A<String> and A<X> extends ApiCallback<X>, X
        // maps to String, then T maps to String.
        for (Class<?> c = getClass(); c != ApiCallback.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    bindings.put(vars[i], bindings.getOrDefault(args[i], args[i]));
                }
            }
        }
        Type type = bindings.get(ApiCallback.class.getTypeParameters()[0]);
        // A raw subclass leaves T unbound, and T may stay a type variable; both give Object.
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }
}
