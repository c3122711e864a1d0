"""Payment area: membership products, album/book/recharge orders, balance, paid albums, coupons,
redeem codes, orders and wallet pages, check-in and tasks. Every order stays unpaid: the stand-in
hands out payment parameters that no payment service will honour, and an order is marked paid only
by a test's own call to /stand-in/payment/paid. Data: data/payment.json and the catalogue."""
import html
import itertools
import time

from server import ROUTES, route, data, state, album, page

_orders = itertools.count(1)


def pay():
    """The payment data, and what writing requests changed (orders, each account's paid albums,
    check-ins, the redeem codes a test issued)."""
    p = data('payment')
    state.setdefault('payment', {'orders': [], 'paid': {}, 'punched': set(), 'codes': {}})
    return p, state['payment']


def uid_of(req):
    """The requesting account as the account area finds it (routes/account.py account_for), 0 for a guest."""
    return (next(fn for *_, fn in ROUTES if fn.__name__ == 'children').__globals__['account_for'](req) or {}).get('uid', 0)


def balance_of(req):
    """The account's points balance (data "balances" by uid), none for any other."""
    return float(pay()[0]['balances'].get(str(uid_of(req)), 0))


def ok(body=None):
    return {'ret': 0, 'msg': 'success', 'data': body}


def refuse(msg, ret=1):
    return {'ret': ret, 'msg': msg, 'data': None}


def place(req, kind, content, price, channel, title):
    """Records the account's unpaid order and returns its payment parameters in the form channel asks
    for: 1 Alipay (a signed order string), 2 WeChat (prepay fields), 8 the balance (refused if short)."""
    _, s = pay()
    channel = int(channel or 0)
    if channel == 8 and balance_of(req) < price:
        return refuse('喜点余额不足')
    no = 'SI%06d' % next(_orders)
    s['orders'].append({'orderNo': no, 'uid': uid_of(req), 'kind': kind, 'contentId': content, 'title': title, 'price': price,
                        'status': '待支付'})
    if channel == 1:
        params = {'payInfo': 'out_trade_no=%s&total_amount=%.2f&subject=%s' % (no, price, title)}
    elif channel == 2:
        params = {'appid': 'stand-in', 'partnerid': 'stand-in', 'prepayid': no, 'package': 'Sign=WXPay',
                  'noncestr': no, 'timestamp': '0', 'sign': 'unsigned'}
    else:
        params = {'unifiedOrderNo': no, 'amount': '%.2f' % price}
    return ok({'paymentParams': params, 'orderNo': no})


# -- membership --------------------------------------------------------------------------------

@route('/mobile/user/member/productshelve')
@route('/mobile/user/member/productshelve/v2')
def product_shelve(req):
    p, _ = pay()
    products = [dict(q, marketingResourceUrl='', giftList=[]) for q in p['vipProducts']]
    return ok({'title': '开通会员', 'subtitle': '畅听全部会员专辑', 'vipStatus': 0, 'expiryTime': 0,
               'agreement': 0, 'tofuCubeResponseList': products, 'tofuCubeTitle': '会员套餐',
               'isShowTofuCubeTitle': True, 'isShowBenifitDescResponse': True,
               'benifitDescResponse': [{'benifitDescType': 1, 'title': '会员权益',
                                        'benifitResponseList': p['benefits']}],
               'memeberServiceAgreement': '会员服务协议', 'giftList': []})


@route('/kids/content/commercial/entry/svip/pop')
def svip_pop(req):
    a = album(req.arg('albumId'))
    if not a:
        return refuse('专辑不存在')
    return ok({'albumId': a['id'], 'coverType': 1, 'newPayType': 1 if a['vip'] else 0, 'albumTitle': a['title'],
               'albumCoverUrl': a['cover'], 'buttonTxt': '开通SVIP', 'buttonLabelTxt': '首月特惠',
               'jumpLink': 'itingkid://wireless/pay_vip?albumId=%d' % a['id'],
               'svipPaymentPopConfigs': [{'scene': 'tryReadOver', 'popTitle': '试读结束，开通SVIP继续阅读',
                                          'payGuideTxt': '开通后全部内容畅读'}]})


@route('/kids/content/svip-customer-rights-configuration', method='POST')
def svip_rights(req):
    """Each SVIP entry the app names links to the membership page, marked with its entry."""
    return ok({'commercialEntryDetails': [
        {'locationType': loc, 'strategyId': loc, 'entryDetail': {
            'title': '开通SVIP', 'buttonCopywriter': '立即开通', 'timeLimitedDays': 0,
            'jumpLink': 'itingkid://wireless/pay_vip?orderSource=%s' % loc.replace(':', '_')}}
        for loc in req.arg('locationTypes') or []]})


# -- album, book and points orders -------------------------------------------------------------

@route('/kids/h5/xipoint')
def balance(req):
    return ok({'balanceAmount': '%.2f' % balance_of(req)})


@route('/kids/payment/xipoint/skus')
def xipoint_skus(req):
    p, _ = pay()
    return ok({'common': p['xipointSkus'], 'custom': {'itemId': p['customSku']}})


@route('/mobile/album/album/audition/after/pop', method='POST')
def try_listen_end_pop(req):
    """The notice the player shows when a track isn't bought: the album, its prices (fen) and pay type
    as its detail page has them."""
    a = album(req.arg('albumId'))
    if not a:
        return {'ret': 404, 'msg': '专辑不存在', 'data': None}
    price = int(round(a['price'] * 100))
    return {'ret': 0, 'msg': '', 'data': {
        'albumId': a['id'], 'coverPath': a['cover'], 'title': a['title'], 'trackCount': len(a['trackIds']),
        'rmbPrice': price, 'vipRmbPrice': price * 4 // 5, 'labelType': 0,
        'newPayType': 1 if a['vip'] else {'paid': 2, 'course': 2}.get(a['kind']) or (2 if a['price'] else 0)}}


@route('/kids/payment/order/album', method='POST')
def order_album(req):
    a = album(req.arg('contentId'))
    if not a or not a['price']:
        return refuse('该内容无需购买')
    if a['id'] in pay()[1]['paid'].get(uid_of(req), []):
        return refuse('已购买过该专辑')
    return place(req, 'album', a['id'], a['price'], req.arg('channelTypeId'), a['title'])


@route('/kids/payment/order/product', method='POST')
def order_product(req):
    items = (req.arg('placeTradeOrderDto') or {}).get('orderItems') or [{}]
    a = album(items[0].get('itemId'))
    if not a or not a['price']:
        return refuse('商品不存在')
    return place(req, 'album', a['id'], a['price'], req.arg('channelTypeId'), a['title'])


@route('/kids/payment/order/recharge', method='POST')
def order_recharge(req):
    dto = req.arg('rechargeDtoV3') or {}
    p, _ = pay()
    sku = next((k for k in p['xipointSkus'] if k['itemId'] == dto.get('itemId')), None)
    if sku is None and dto.get('itemId') != p['customSku']:
        return refuse('充值商品不存在')
    quantity = int(dto.get('quantity') or 0)
    amount = sku['price'] * quantity if sku else quantity // 100   # a custom amount comes as points x 100
    if amount <= 0:
        return refuse('充值数量有误')
    return place(req, 'recharge', dto.get('itemId'), amount, dto.get('orgCode'), '充值%d喜点' % amount)


@route('/kids/payment/order/paid', method='POST')
def paid_orders(req):
    items = [{'albumId': a['id'], 'contentId': str(a['id']), 'title': a['title'], 'coverPath': a['cover'],
              'shortIntro': a['intro'], 'type': 1, 'isFinished': 2, 'status': 1,
              'lastUpTrackTitle': '', 'orderId': 'SI-paid-%d' % a['id']}
             for a in map(album, pay()[1]['paid'].get(uid_of(req), [])) if a]
    number, size = req.int('pageNo', 1), req.int('pageSize', 20)
    part, total = page(items, number, size)
    return ok({'pageNo': number, 'pageSize': size, 'last': number * size >= total, 'content': part})


@route('/stand-in/payment/paid', method='POST')
def set_paid(req):
    """Only a test calls this: the named order counts as paid (its album joins its account's paid ones)."""
    _, s = pay()
    order = next((o for o in s['orders'] if o['orderNo'] == req.arg('orderNo')), None)
    if not order:
        return 404, refuse('no such order', 404)
    order['status'] = '已支付'
    if order['kind'] == 'album':
        s['paid'].setdefault(order['uid'], []).append(order['contentId'])
    return ok(order)


# -- coupons and redeem codes ------------------------------------------------------------------

@route('/mobile/user/coupon/list', method='POST')
def coupons(req):
    tab = req.int('tabType', 1)
    items = [c for c in pay()[0]['coupons'] if c['statusId'] == tab]
    part, total = page(items, req.int('pageNum', 1), req.int('pageSize', 20))
    return ok({'couponList': part, 'wetherLastPage': req.int('pageNum', 1) * req.int('pageSize', 20) >= total,
               'promoCodeList': [c['promoCode'] for c in part]})


@route('/mobile/user/coupon/info', method='POST')
def coupon_count(req):
    n = sum(1 for c in pay()[0]['coupons'] if c['statusId'] == 1)
    return ok({'couponSize': n, 'hasCoupon': n > 0})


@route('/kids/h5/vip/convert/redeem', method='POST')
def redeem(req):
    """The redeem page's own request: a code a test issued gives its prize once, any other is refused."""
    code = (req.arg('redeemCode') or '').strip().upper()
    prize = pay()[1]['codes'].pop(code, None)
    return ok({'prize': prize}) if prize else refuse('兑换码无效，请检查后重试')


@route('/stand-in/payment/code', method='POST')
def issue_code(req):
    """Only a test calls this: issues a redeem code (redeemCode) for a prize (prize)."""
    pay()[1]['codes'][(req.arg('redeemCode') or '').strip().upper()] = req.arg('prize')
    return ok(None)


# -- check-in and tasks ------------------------------------------------------------------------

@route('/kids/punch/state')
def punch_state(req):
    return ok({'signStatus': 1 if str(uid_of(req)) in pay()[1]['punched'] else 0})


@route('/kids/punch/submit', method='POST')
def punch_submit(req):
    """The day's check-in, or with activityId a check-in of that activity (kept as "uid:activityId")."""
    aid = req.arg('activityId')
    pay()[1]['punched'].add(str(uid_of(req)) + (':%s' % aid if aid else ''))
    return ok(True)


@route('/kids/punch/newUser/info')
def new_user_punch(req):
    """A new listener's seven-day check-in (data "newUserPunch"): today is its first day, whose
    reward is done once checked in; a guest can't take part (processStatus 0)."""
    uid, a = str(uid_of(req)), pay()[0]['newUserPunch']
    signed = '%s:%s' % (uid, a['activityId']) in pay()[1]['punched']
    return ok({'activityId': a['activityId'], 'activityTitle': a['title'], 'processStatus': 0 if uid == '0' else 1,
               'requiredListenDuration': a['requiredListenDuration'], 'todayHasSign': signed,
               'virtualStepAwardList': [{'step': i + 1, 'amount': n, 'today': i == 0, 'complete': i == 0 and signed,
                                         'date': ''} for i, n in enumerate(a['amounts'])]})


@route('/kids/punch/album/signDetail')
def album_sign_detail(req):
    """An album's check-in activity (the catalogue's "punch"): seconds to listen a day, and whether
    the child checked in; albumId 0 for an album without one."""
    a = album(req.arg('albumId')) or {}
    p = a.get('punch')
    return ok({'querySignTime': int(time.time() * 1000), 'albumSignDetail': {
        'albumId': a['id'] if p else 0, 'albumCoverPath': a.get('cover'), 'activityStatus': 1,
        'signStatus': 1 if str(uid_of(req)) in pay()[1]['punched'] else 0,
        'needReadTime': (p or {}).get('needReadTime', 0), 'userProcessStatus': 1, 'startTime': '2026/01/01',
        'endTime': '2027/12/31', 'albumType': 0}})


@route('/xmkp-xm-provider-mobile/task/business/list')
def tasks(req):
    return ok({'business': pay()[0]['tasks']})


# -- H5 pages (the web host); their own requests are above -------------------------------------

def h5(title, rows):
    body = ''.join('<li>%s</li>' % html.escape(str(r)) for r in rows)
    return 200, '<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1>' \
        '<ul>%s</ul></body></html>' % (title, title, body), 'text/html;charset=utf-8'


VIP_SCRIPT = """<script>
function buy(itemId, payType) {  // places the order, then hands its payment parameters to the app (jspay)
  fetch('/kids/h5/api/vip/order', {method: 'POST', headers: {'Content-Type': 'application/json'},
    body: JSON.stringify({itemId: itemId, channelTypeId: payType})}).then(r => r.json()).then(o =>
    jspay.appPay(JSON.stringify({payType: payType, payInfo: JSON.stringify(o.data.paymentParams)}), 'onPay'));
}
function renew(payType) { jspay.autoRenew('onPay', JSON.stringify({payType: payType, params: {preTrustWebId: 'stand-in'}})); }
window.nativeCallBack = {onPay: function (r) { document.title = r; }};
</script>"""


@route('/kids/h5/vip/purchase')
@route('/kids/h5/cashier')
@route('/redirect')
def vip_page(req):
    status, body, kind = h5('开通会员', ['%s ¥%s' % (q['simpleTitle'], q['price'] / 100) for q in pay()[0]['vipProducts']])
    return status, body.replace('</body>', VIP_SCRIPT + '</body>'), kind


@route('/kids/h5/api/vip/order', method='POST')
def order_vip(req):
    """The membership page's order: itemId picks the product, channelTypeId the payment form."""
    q = next((q for q in pay()[0]['vipProducts'] if str(q['itemId']) == str(req.arg('itemId'))), None)
    if q is None:
        return refuse('商品不存在')
    return place(req, 'vip', q['itemId'], q['price'] / 100, req.arg('channelTypeId'), '会员' + q['simpleTitle'])


@route('/kids/h5/vip/convert')
def convert_page(req):
    return h5('兑换会员', ['兑换码：%s' % (req.arg('redeemCode') or '')])


@route('/kids/h5/orders')
def orders_page(req):
    return h5('我的订单', ['%s %s ¥%s %s' % (o['orderNo'], o['title'], o['price'], o['status'])
                          for o in pay()[1]['orders'] if o['uid'] == uid_of(req)] or ['暂无订单'])


@route('/kids/h5/withdraw')
def wallet_page(req):
    return h5('我的钱包', ['喜点余额：%.2f' % balance_of(req)])


@route('/kids/h5/punch300/home')
@route('/kids/h5/punch')
def task_page(req):
    p, s = pay()
    done = str(uid_of(req)) in s['punched']
    return h5('任务中心', ['今日打卡：%s' % ('已打卡' if done else '未打卡')]
              + ['%s（%s）' % (t['downLoadApp']['title'], t['downLoadApp']['prizeName']) for t in p['tasks']])
