/*
 * Places an order through the inherited PaymentService. Set productId and payMode with the chained
 * setters before the task runs, since doInBackground passes both fields exactly as they stand.
 */
package payment;

import com.ximalaya.ting.kid.domain.model.biz.ProductId;
import com.ximalaya.ting.kid.domain.model.payment.OrderInfo;
import com.ximalaya.ting.kid.domain.model.payment.PayMode;

public class PlaceOrderTask extends BasePaymentTask<OrderInfo> {

    public ProductId productId;
    public PayMode payMode;

    @Override
    public OrderInfo doInBackground() throws Throwable {
        return paymentService.placeOrder(productId, payMode);
    }

    public PlaceOrderTask setPayMode(PayMode payMode) {
        this.payMode = payMode;
        return this;
    }

    public PlaceOrderTask setProductId(ProductId productId) {
        this.productId = productId;
        return this;
    }
}
