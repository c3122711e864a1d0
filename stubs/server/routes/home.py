"""Home area of the backend stand-in: the home page's tabs (age-page-view-list) and each tab's
columns of albums (recommend-c), in the shapes that AgePageViewsWrapper and RecommendCWrapper read,
from data/home.json and the catalogue."""
import time

from server import ROUTES, route, data, state, album, tracks, page


def home_album(a):
    """One album as HomeAlbumWrapper reads it."""
    return {'albumId': a['id'], 'title': a['title'], 'coverPath': a['cover'], 'shortIntro': a['intro'],
            'trackCount': len(tracks(a['id'])), 'vipType': 1 if a['vip'] else 0, 'isPaid': a['price'] > 0,
            'isFree': a['kind'] == 'free', 'playCount': 1000 + a['id'],
            'albumType': {'picbook': 2, 'course': 4}.get(a['kind'], 0)}


def live_album(p):
    """A live-lesson package of data/live.json as a home album of type 6 (a live course)."""
    return {'albumId': int(p['packageId']), 'title': p['packageName'], 'coverPath': p['cover'], 'shortIntro': p['timeInfo'],
            'albumType': 6}


def device(req):
    """The device id of the app's cookie ("<env>&_device=android&<id>&<version>")."""
    return next(((v.split('&') + [''])[1] for k, v in req.cookies.items() if k.endswith('_device')), '')


@route('/kids/content/age-page-view-list')
def age_page_view_list(req):
    home = data('home')
    # the selected child's age group (babyId, as the account routes keep the children), else the group of
    # the birthday that the device (a guest) last asked for (age_group below), else the middle one
    child = next((c for a in state.get('accounts', {}).values() for c in a['children']
                  if str(c['id']) == str(req.arg('babyId'))), None)
    group = next((g for g in home['ageGroups'] if child and g['id'] == child.get('ageGroupId')
                  or not child and g['id'] == state.get('device_age', {}).get(device(req))), home['ageGroups'][1])
    pages = [{'pageId': t['pageId'], 'title': t['title'], 'displayType': 0, 'displayUrl': '', 'type': 1,
              'channelType': 0, 'isIndex': bool(t.get('isIndex')), 'link': ''}
             for t in home.get('tabPages', {}).get(req.arg('tabId'), home['ageTabs'].get(str(group['id']), home['tabs']))]
    # a tabId asks for that entry's pages; else the group's own pages (ageTabs), else the common ones
    view = {'ageGroupId': group['id'], 'newAgeGroupId': group['newId'], 'ageGroup': group['id'],
            'grade': req.int('userGrade', 0), 'pages': pages}
    return {'ret': 0, 'data': {'ageView': [view]}}


def ai_tracks(c):
    """A column of an album's tracks to hear in a family voice (itemType 43): a track is marked
    converted (aiStatus 2) once routes/record.py converted it, else it can be converted (0)."""
    if 'aiTracksOf' not in c:
        return {}
    done = {t for t, _ in state.get('record_converted', ())}
    return {'itemType': 43, 'trackRecommendModel': {'title': c['title'], 'listenId': c.get('listenId'), 'trackList': [
        {'albumId': t['albumId'], 'trackId': t['id'], 'title': t['title'], 'coverPath': t['cover'], 'duration': t['duration'],
         'aiStatus': 2 if t['id'] in done else 0} for t in tracks(c['aiTracksOf'])]}}


def ip_wall(c):
    """The home's IP wall (itemType 73): the characters of data/home.json's ips, each opening its page; no 更多
    (moreLink), as no page of the app lists the characters an account collected."""
    if not c.get('ipWall'):
        return {}
    return {'itemType': 73, 'ipWallItemList': [
        {'ipId': ip['ipId'], 'contentId': int(cid), 'contentType': 1, 'contentName': ip['title'],
         'bigIpCoverPath': album(ip['albums'][0])['cover'], 'smallIpCoverPath': album(ip['albums'][0])['cover'],
         'jumpScheme': 'itingkid://wireless/album_pack_page?ipDetail=1&contentsId=%s' % cid}
        for cid, ip in data('home')['ips'].items()]}


@route('/kids/content/recommend-c')
def recommend_c(req):
    tabs = data('home')['tabs'] + [t for ts in list(data('home').get('tabPages', {}).values()) + list(data('home')['ageTabs'].values())
                                   for t in ts]
    tab = next((t for t in tabs if str(t['pageId']) == str(req.arg('pageId'))), None)
    if tab is None:
        return {'ret': 0, 'data': {'content': [], 'isLast': True, 'totalSize': 0, 'pageTitle': ''}}
    content = [dict({'itemType': 6, 'itemId': '%d-%d' % (tab['pageId'], i), 'viewId': i + 1, 'pageId': tab['pageId'],
                     'title': c['title'], 'column': c['column'], 'albumIdList': c['albums'],
                     'albumList': [home_album(album(a)) for a in c['albums'] if album(a)]
                     + [live_album(p) for p in data('live')['packages'] if p['packageId'] in c.get('live', [])]},
                    **c.get('card', {}), **ai_tracks(c), **ip_wall(c), **({'moreLink': c['moreLink'], 'moreText': '更多'} if 'moreLink' in c else {}))
               for i, c in enumerate(tab['columns'])]  # a column's card (71 reading topics) replaces the album column;
    # a column's moreLink opens its full list (/column?id=, the group of data/home.json's columns)
    chosen = text_book_choice(req) if tab.get('textbook') else None
    if chosen:  # the chosen books' cards (itemType 10) go first
        content = chosen.pop('cards') + content
    first = req.int('currentPage', 1) <= 1
    return {'ret': 0, 'data': dict({'content': content if first else [], 'currentPage': req.int('currentPage', 1),
                                    'pageSize': len(content), 'totalSize': len(content), 'isLast': True,
                                    'pageTitle': tab['title']}, **(chosen or {}))}


def text_book_choice(req):
    """The chosen grade, term and books (termAndGradeInfo, groupMap) with a card of each chosen book: the
    request's choice (a guest's, kept on the device), else the one upload-baby-grade kept for the child; None without one."""
    books, kept = data('textbook'), state.get('baby_grade', {}).get(str(req.arg('babyId', req.arg('uid', ''))), {})
    grade, term, group_map = (req.int('grade') or kept.get('grade'), req.int('term') or kept.get('term'),
                              req.arg('groupMap') or kept.get('groupMap'))
    grade = next((g for g in books['grades'] if g['id'] == grade), None)
    term = next((t for t in books['terms'] if t['id'] == term), None)
    if not grade or not term or not isinstance(group_map, dict):
        return None
    cards = [{'itemType': 10, 'itemId': 'book-%d' % e['groupId'], 'viewId': s['viewId'], 'title': s['viewTitle'],
              'grade': grade['id'], 'term': term['id'], 'groupTitle': e['title'], 'groupId': e['groupId'],
              'educationBook': education_book(s, e, grade, term)}
             for s in books['subjects'] for e in s['editions'] if str(group_map.get(str(s['viewId']))) == str(e['groupId'])]
    return {'termAndGradeInfo': {'grade': grade, 'term': term},
            'groupMap': {str(k): str(v) for k, v in group_map.items()}, 'cards': cards}


def education_book(s, e, grade, term):
    """A subject's edition as the book of a grade and term (EducationBook)."""
    return {'id': str(e['groupId']), 'title': '%s%s%s%s' % (e['title'], s['viewTitle'], grade['name'], term['name']),
            'coverPath': data('catalogue')['albums'][0]['cover'], 'type': 0, 'grade': grade['id'], 'term': term['id']}


# A guest's default child takes its age group from here.
@route('/kids/account/ageGroup')
def age_group(req):
    """The age group for a birthday ('2021-05' or '2021-05-12'; by age in years), else for the
    group id asked, else the middle one."""
    groups, birthday = data('home')['ageGroups'], req.arg('birthday') or ''
    g = next((g for g in groups if str(g['id']) == str(req.arg('ageGroup'))), groups[1])
    if birthday[:4].isdigit():
        age = time.gmtime().tm_year - int(birthday[:4])
        g = groups[0] if age < 3 else groups[1] if age < 6 else groups[2]
        state.setdefault('device_age', {})[device(req)] = g['id']
    return {'ret': 0, 'data': {'ageGroupId': g['id'], 'newAgeGroupId': g['newId'], 'name': g['name'],
                               'displayName': g['name']}}


@route('/kids/content/column-items')
def column_items(req):
    """A column's albums, a page at a time (ColumnItemsWrapperV2)."""
    col = data('home')['columns'].get(str(req.arg('groupId')), {'albums': []})
    items, total = page([album(a) for a in col['albums']], req.int('currentPage', 1), req.int('pageSize', 20))
    return {'ret': 0, 'msg': '', 'data': {'currentPage': req.int('currentPage', 1), 'pageSize': req.int('pageSize', 20),
                                          'totalSize': total, 'dataList': [home_album(a) for a in items]}}


@route('/kids/content/tag-columns')
def tag_columns(req):
    """The albums that carry a tag; the tag id is the index of the tag among the catalogue's
    tags, from 1 (TagColumnsWrapper)."""
    tags = sorted({a['tag'] for a in data('catalogue')['albums']})
    n = req.int('tagId', 0)
    name = tags[n - 1] if 0 < n <= len(tags) else ''
    items, total = page([a for a in data('catalogue')['albums'] if a['tag'] == name],
                        req.int('currentPage', 1), req.int('pageSize', 20))
    last = req.int('currentPage', 1) * req.int('pageSize', 20) >= total
    return {'ret': 0, 'msg': '', 'data': {'tagName': name, 'albumList': [home_album(a) for a in items], 'isLast': last}}


@route('/mobile/album/rankList/v2/queryRankList')
def rank_list(req):
    """One page of a rank list (RankAlbums), the rank picked by contentId."""
    rank = data('home')['ranks'].get(str(req.arg('contentId')))
    if rank is None:
        return {'ret': 404, 'msg': '榜单不存在'}
    number, size = req.int('currentPage', 1), req.int('pageSize', 20)
    items, total = page([album(a) for a in rank['albums']], number, size)
    rows = [dict(home_album(a), no=(number - 1) * size + i + 1, status=1) for i, a in enumerate(items)]
    return {'ret': 0, 'data': {'title': rank['title'], 'rankListName': rank['title'], 'rankListUpdateTime': rank['updateTime'],
                               'currentPage': number, 'pageSize': size, 'totalSize': total,
                               'isLast': number * size >= total, 'dataList': rows}}


@route('/kids/search/carousel')
def search_carousel(req):
    """The words that roll in the home search bar (SearchCarouselWrapper)."""
    return {'ret': 0, 'data': {'searchCarouselS': [{'carouselWord': a['title']} for a in data('catalogue')['albums'][:3]]}}


def search_hits(req):
    """Albums and tracks whose titles hold the word (AutoWordWrapper); an empty word finds nothing."""
    word = (req.arg('keyword') or '').strip()
    albums = [a for a in data('catalogue')['albums'] if word and word in a['title']]
    found = [t for t in data('catalogue')['tracks'] if word and word in t['title']]
    hits = [dict(home_album(a), albumTitle=a['title'], albumPlayCount=1000 + a['id']) for a in albums]
    records = [{'recordId': t['id'], 'trackId': t['id'], 'recordTitle': t['title'], 'trackTitle': t['title'],
                'recordDuration': t['duration'], 'albumId': t['albumId'], 'albumTitle': album(t['albumId'])['title'],
                'albumCoverPath': t['cover'], 'isTryOut': t['free']} for t in found]
    return {'ret': 0, 'data': {'keyValue': word, 'albumTotalCount': len(hits), 'albumIsLast': True, 'albumList': hits,
                               'recordTotalCount': len(records), 'recordIsLast': True, 'recordList': records}}


route('/mobile/album/search/v2/search')(search_hits)
route('/kids/search/tracks')(search_hits)
route('/kids/search/associative')(search_hits)


@route('/kids/content/column')
def category_column(req):
    """A category's albums, a page at a time (ColumnItemsWrapper); the category id is the index of
    the category among the catalogue's categories, from 1."""
    names = sorted({a['category'] for a in data('catalogue')['albums']})
    n = req.int('categoryId', 0)
    name = names[n - 1] if 0 < n <= len(names) else None
    number, size = req.int('currentPage', 1), req.int('pageSize', 20)
    items, total = page([a for a in data('catalogue')['albums'] if a['category'] == name], number, size)
    return {'ret': 0, 'data': {'isLast': number * size >= total, 'totalCount': total,
                               'contentList': [{'type': 'album', 'album': home_album(a)} for a in items]}}


def ip_album(a):
    """An album as AlbumRecommendBean reads it."""
    return dict(home_album(a), trackCount=str(len(tracks(a['id']))), position=0, hasAlbumNew=0, contentType=1)


def ip_subscribed(req, ip_id):
    """The key of a character's subscription by the asking account (found as routes/account.py account_for finds it)."""
    a = next(fn for *_, fn in ROUTES if fn.__name__ == 'children').__globals__['account_for'](req) or {}
    return 'ip:%s:%s' % (a.get('uid', 0), ip_id)


@route('/mobile/album/ipDetail/v2/detail')
def ip_detail(req):
    """A character page (QueryContentInfo): its head with the stored subscription, its albums and
    similar albums; contentId picks the character."""
    cid = str(req.arg('contentId'))
    ip = data('home')['ips'].get(cid)
    if ip is None:
        return {'ret': 404, 'msg': '内容不存在'}
    head = {'ipId': ip['ipId'], 'contentId': int(cid), 'contentType': 1, 'title': ip['title'], 'subTitle': ip['subTitle'],
            'coverPath': album(ip['albums'][0])['cover'], 'subscribeState': 1 if state.get(ip_subscribed(req, ip['ipId'])) else 0}
    return {'ret': 0, 'data': {'secPageHeadDto': head, 'recommendAlbumTitle': ip['title'] + '的专辑',
                               'recommendAlbumList': [ip_album(album(a)) for a in ip['albums']], 'recommendLast': True,
                               'similarAlbumTitle': '相似推荐', 'similarAlbumList': [ip_album(album(a)) for a in ip['similar']],
                               'similarLast': True, 'ipWallConfigItemList': []}}


@route('/xmkp-xm-provider-mobile/ipWall/ipDetail/extendInfo')
def ip_detail_extend(req):
    """A character page's extras (IpDetailExtendInfo): its picture entry (data "bobo", a still picture), no new
    dubbing and no banner; contentId picks the character."""
    ip = data('home')['ips'].get(str(req.arg('contentId')))
    if ip is None:
        return {'ret': 404, 'msg': '内容不存在'}
    return {'ret': 0, 'data': {'ipDetailBoboDto': ip.get('bobo') and dict(ip['bobo'], json=False),
                               'ipDubbingHasNew': False, 'bannerConfigDto': None}}


@route('/xmkp-xm-provider-mobile/ip/subscribe/subscribe')
def ip_subscribe(req):
    """Subscribes the asking account to a character (unionId, its ipId); a later detail shows it."""
    state[ip_subscribed(req, req.arg('unionId'))] = True
    return {'ret': 0, 'data': {'success': True, 'message': '订阅成功'}}


@route('/xmkp-xm-provider-mobile/ip/subscribe/unSubscribe')
def ip_unsubscribe(req):
    state.pop(ip_subscribed(req, req.arg('unionId')), None)
    return {'ret': 0, 'data': {'success': True, 'message': '已取消订阅'}}


def pure_track(t):
    """A track as the base mode (declined consent) lists it (TrackItemInfo)."""
    a = album(t['albumId'])
    return {'albumId': a['id'], 'albumTitle': a['title'], 'coverPath': a['cover'], 'trackCount': len(tracks(a['id'])),
            'trackId': t['id'], 'trackTitle': t['title'], 'vipType': 1 if a['vip'] else 0}


@route('/mobile/album/pureMode/trackList')
def pure_track_list(req):
    """The base mode's play list: the catalogue's free tracks."""
    return {'ret': 0, 'data': {'list': [pure_track(t) for t in data('catalogue')['tracks'] if t['free']]}}


@route('/mobile/album/pureMode/trackInfo')
def pure_track_info(req):
    t = next((t for t in tracks(req.arg('albumId')) if str(t['id']) == str(req.arg('trackId'))), None)
    if t is None:
        return {'ret': 404, 'msg': '声音不存在'}
    return {'ret': 0, 'data': {'albumId': t['albumId'], 'trackId': t['id'], 'trackTitle': t['title'],
                               'duration': t['duration'], 'playPath': t['audio'], 'playUrl32': t['audio'], 'playUrl64': t['audio']}}


@route('/mobile/album/pureMode/albumInfo')
def pure_album_info(req):
    a = album(req.arg('albumId'))
    if a is None:
        return {'ret': 404, 'msg': '专辑不存在'}
    return {'ret': 0, 'data': {'albumId': a['id'], 'albumTitle': a['title'], 'coverPath': a['cover'], 'vipType': 1 if a['vip'] else 0,
                               'textPictures': [{'title': '简介', 'content': '<p>%s</p>' % a['intro'], 'type': 1}]}}


@route('/kids/content/all-text-book-grade-and-semesters')
def text_book_grades(req):
    """The grades and terms that the learning page's textbook picker offers (AllGradeAndSemestersWrapper), from data/textbook.json."""
    books = data('textbook')
    return {'ret': 0, 'data': {'grades': books['grades'], 'terms': books['terms']}}


@route('/kids/content/all-education-group')
def education_groups(req):
    """One group a subject, each with its editions' books of the asked grade and term (EducationGroupWrapper)."""
    books = data('textbook')
    grade = next((g for g in books['grades'] if g['id'] == req.int('grade')), None)
    term = next((t for t in books['terms'] if t['id'] == req.int('term')), None)
    if not grade or not term:
        return {'ret': 0, 'data': {'groups': []}}
    return {'ret': 0, 'data': {'groups': [
        {'viewId': s['viewId'], 'viewTitle': s['viewTitle'], 'grade': grade['id'], 'term': term['id'], 'content': [
            {'groupId': e['groupId'], 'groupTitle': e['title'], 'grade': grade['id'], 'term': term['id'],
             'educationBook': education_book(s, e, grade, term)}
            for e in s['editions']]} for s in books['subjects']]}}


@route('/kids/content/upload-baby-grade')
def upload_baby_grade(req):
    """A signed-in parent's choice of grade, term and books, kept for the child (babyId) or the account."""
    if not req.int('grade') or not req.int('term'):
        return {'ret': 0, 'data': {'success': False}}
    state.setdefault('baby_grade', {})[str(req.arg('babyId', req.arg('uid', '')))] = {
        'grade': req.int('grade'), 'term': req.int('term'), 'groupMap': req.arg('groupMap')}
    return {'ret': 0, 'data': {'success': True}}
