/*
 * Pages paid orders from PaymentService, starting at page 1. Instead of a total count, hasNextPage
 * returns false once a response reports it is the last page.
 */
package pageload.loaders;

import com.ximalaya.ting.kid.domain.model.paid.PaidAlbums;
import com.ximalaya.ting.kid.domain.service.PaymentService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.pageload.PageLoadManager;

public class PaidAlbumsLoadManager extends PageLoadManager {

    public PaymentService paymentService;

    public boolean finished;

    public PaidAlbumsLoadManager(PaymentService paymentService, int pageCount) {
        super(1, pageCount, true);
        this.paymentService = paymentService;
    }

    @Override
    public boolean hasNextPage() {
        return !finished;
    }

    @Override
    public void fetchPageData(int targetPage, int pageCount) {
        paymentService.queryPaidOrder(targetPage, pageCount, new TingService.Callback2<PaidAlbums>() {
            @Override
            public void doOnError(Throwable t) {
                onLoadError(t);
            }

            @Override
            public void doOnSuccess(PaidAlbums paidAlbums) {
                // Set before the data is delivered, so hasNextPage already reflects this response.
                finished = paidAlbums.isLast();
                onDataLoaded(paidAlbums.getContent());
            }
        });
    }
}
