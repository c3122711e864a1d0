/*
 * Base for payment tasks: the instance initializer fetches PaymentService from the DomainContext
 * singleton each time a task is constructed.
 */
package payment;

import com.ximalaya.ting.kid.domain.service.PaymentService;

import app.container.DomainContext;
import app.copyright.BaseSingleTask;

public abstract class BasePaymentTask<R> extends BaseSingleTask<R> {

    public PaymentService paymentService;

    {
        paymentService = DomainContext.Companion.getInstance().getServiceManager().getPaymentService();
    }
}
